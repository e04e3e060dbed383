/*
 * Maps a fixed set of text keys to user-facing strings in one of eight languages, chosen from the
 * default locale at the moment of each lookup. The public key constants are plain strings whose
 * values equal the field names declared in each nested per-language class. getString picks one
 * nested class by comparing the default language code with the language constants, then reads the
 * static field whose name is the key by reflection. Any language without its own class falls to
 * the English class, and a key with no matching field yields an empty string instead of an
 * exception.
 */
package com.vivo.unionpay.sdk;

import com.vivo.unionpay.utils.g;

import java.util.Locale;

/**
 * Holds only static members (language codes, lookup keys, the lookup method and the per-language
 * tables), so it is used without creating an instance.
 */
public class VivoValues {
    //中文
    public static final String VIVO_LANGUAGE_ZH = "zh";
    //印尼
    public static final String VIVO_LANGUAGE_IN = "in";
    //泰国
    public static final String VIVO_LANGUAGE_TH = "th";
    //印度
    public static final String VIVO_LANGUAGE_HI = "hi";
    //马来西亚
    public static final String VIVO_LANGUAGE_MS = "ms";
    //菲律宾
    public static final String VIVO_LANGUAGE_TL = "tl";
    //越南
    public static final String VIVO_LANGUAGE_VI = "vi";

    /**
     * 服务安全插件 ： title安装
     */
    public static final String VIVO_SERVICE_PLUGIN_INSTALL_TITLE = "vivo_service_plugin_install_title";
    /**
     * Each key constant's value must be spelled exactly like a public static field in every nested
     * language class, since getString resolves it with getField; renaming a field in one class
     * without changing the key makes that language return an empty string for it while the other
     * languages still work.
     */
    public static final String VIVO_SERVICE_PLUGIN_INSTALL_MESSAGE = "vivo_service_plugin_install_message";
    /**
     * Same message as the install message, but with a fixed version number written into the text
     * in every language.
     */
    public static final String VIVO_SERVICE_PLUGIN_SPECIFIED_VERSION_INSTALL_MESSAGE = "vivo_service_plugin_specified_version_install_message";
    public static final String VIVO_SERVICE_PLUGIN_INSTALL_TIPS = "vivo_service_plugin_install_tips";
    public static final String VIVO_SERVICE_PLUGIN_INSTALL_SURE = "vivo_service_plugin_install_sure";
    /**
     * This value must match the field name vivo_service_plugin_install_cancle in every table
     * letter for letter, because the lookup is by exact name.
     */
    public static final String VIVO_SERVICE_PLUGIN_INSTALL_CANCLE = "vivo_service_plugin_install_cancle";
    public static final String VIVO_SERVICE_PLUGIN_INSTALL_ERROR = "vivo_service_plugin_install_error";
    /**
     * Keys for the permission-denied dialog; getString returns the content text with its %s slot
     * unfilled, so a caller formats it with one argument, for example String.format(text,
     * "Storage") on the English entry giving "Disabled the use of Storage by ...".
     */
    public static final String VIVO_PERMISSION_DENY_TITLE = "vivo_permission_deny_title";
    public static final String VIVO_PERMISSION_DENY_CONTENT = "vivo_permission_deny_content";
    public static final String VIVO_PERMISSION_DENY_OK = "vivo_permission_deny_ok";
    public static final String VIVO_PERMISSION_DENY_CANCEL = "vivo_permission_deny_cancel";
    /**
     * These three keys resolve to short permission names, such as "Storage", "Phone" and
     * "Contacts" in the English table, which fit the %s slot of the denial content.
     */
    public static final String VIVO_PERMISSION_WRITE_EXTERNAL_STORAGE = "vivo_permission_write_external_storage";
    public static final String VIVO_PERMISSION_READ_PHONE_STATE = "vivo_permission_read_phone_state";
    public static final String VIVO_PERMISSION_GET_ACCOUNTS = "vivo_permission_get_accounts";
    /**
     * Generic progress text, for example "Processing. Please wait" in English.
     */
    public static final String VIVO_COMMON_LOADING_TEXT = "vivo_common_loading_text";
    public static final String VIVO_PERMISSION_ACCESS_STORAGE_TOAST = "vivo_permission_access_storage_toast";

    /**
     * 按当前系统语言，通过反射取对应语言类中名为 id 的字段；其他语言用英文，找不到时返回空串
     */
    public static String getString(String id) {
        // Starts empty and is replaced only after a successful reflective read, so both caught
        // failures fall through and return this empty string.
        String res = "";
        // The locale is read on every call rather than cached, so a change of the default locale
        // takes effect at the next lookup; only the language part is used, so region is ignored
        // (zh_CN and zh_TW both pick string_zh), and getLanguage returns an empty string rather
        // than null, so the equals calls below cannot fail on it.
        String language = Locale.getDefault().getLanguage();
        try {
            // Exact, case-sensitive comparison against the lowercase codes; a language reported
            // under any code not listed here gets English.
            if (language.equals(VIVO_LANGUAGE_ZH)) {
                // getField finds only public fields, which every table field is; get(null) works
                // because the fields are static and need no instance, and toString turns the
                // returned Object into the String. A field holding null would make toString throw
                // a NullPointerException that neither catch block handles. The fields are not
                // final, so any code may reassign them and later calls see the new value.
                res = string_zh.class.getField(id).get(null).toString();
            } else if (language.equals(VIVO_LANGUAGE_IN)) {
                // Same lookup against the Indonesian table; only the class differs between
                // branches, so adding a language means a new code constant, a new branch here and
                // a new table with every key field.
                res = string_in.class.getField(id).get(null).toString();
            } else if (language.equals(VIVO_LANGUAGE_TH)) {
                res = string_th.class.getField(id).get(null).toString();
            } else if (language.equals(VIVO_LANGUAGE_HI)) {
                res = string_hi.class.getField(id).get(null).toString();
            } else if (language.equals(VIVO_LANGUAGE_MS)) {
                res = string_ms.class.getField(id).get(null).toString();
            } else if (language.equals(VIVO_LANGUAGE_TL)) {
                res = string_tl.class.getField(id).get(null).toString();
            } else if (language.equals(VIVO_LANGUAGE_VI)) {
                res = string_vi.class.getField(id).get(null).toString();
            } else {
                // Default branch: every language code not matched above, including an empty code,
                // reads the English table.
                res = string_en.class.getField(id).get(null).toString();
            }
        } catch (NoSuchFieldException e) {
            // Passes a fixed tag and the exception message to g.d and prints the stack trace;
            // neither stops the method from going on to return the empty string.
            g.d("VivoValues", "getString e = " + e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            g.d("VivoValues", "getString e = " + e.getMessage());
            e.printStackTrace();
        }
        // Either the translated text or "" when the lookup failed; callers get no other signal of
        // failure besides the log output.
        return res;
    }


    /**
     * Chinese table; like every table below, it must declare one public static String field per
     * key constant above, named with the key's exact value, or getString returns "" for that key
     * in this language.
     */
    public static class string_zh {
        public static String vivo_service_plugin_install_title = "安装";
        public static String vivo_service_plugin_install_message = "您尚未安装\"服务安全插件\"，安装后可用于完成支付，并保障您的支付安全";
        public static String vivo_service_plugin_specified_version_install_message = "您尚未安装\"服务安全插件v1.3.1\"，安装后可用于完成支付，并保障您的支付安全";
        public static String vivo_service_plugin_install_tips = "温馨提示:本次安装不耗费流量";
        public static String vivo_service_plugin_install_sure = "安装";
        public static String vivo_service_plugin_install_cancle = "取消";
        public static String vivo_service_plugin_install_error = "内部错误";
        public static String vivo_permission_deny_title = "权限请求";
        /**
         * The %s marks where one formatting argument goes; the entry for this key holds exactly
         * one %s in every table, so one format call works for all languages.
         */
        public static String vivo_permission_deny_content = "已禁止\"服务安全插件\"使用%s。可在\"设置\">\"更多设置\">\"应用程序\"中开启权限";
        public static String vivo_permission_deny_ok = "设置";
        public static String vivo_permission_deny_cancel = "取消";
        public static String vivo_permission_write_external_storage = "外部存储";
        public static String vivo_permission_read_phone_state = "手机";
        public static String vivo_permission_get_accounts = "联系人";
        public static String vivo_common_loading_text = "正在处理，请稍候";
        public static String vivo_permission_access_storage_toast = "需要存储权限，请去设置里面设置";
    }

    /**
     * Indonesian table, chosen when the default language code equals "in".
     */
    public static class string_in {
        public static String vivo_service_plugin_install_title = "Pasang";
        public static String vivo_service_plugin_install_message = "Anda belum memasang \"plug-in keamanan layanan\". Setelah terpasang, Anda dapat menggunakannya untuk menyelesaikan pembayaran dan memastikan keamanan pembayaran Anda";
        public static String vivo_service_plugin_specified_version_install_message = "Anda belum memasang \"plug-in keamanan layanan v1.3.1\". Setelah terpasang, Anda dapat menggunakannya untuk menyelesaikan pembayaran dan memastikan keamanan pembayaran Anda";
        public static String vivo_service_plugin_install_tips = "Tips: Pemasangan ini tidak menggunakan lalu lintas data";
        public static String vivo_service_plugin_install_sure = "Pasang";
        public static String vivo_service_plugin_install_cancle = "Batal";
        public static String vivo_service_plugin_install_error = "Kesalahan internal";
        public static String vivo_permission_deny_title = "Permintaan otorisasi";
        public static String vivo_permission_deny_content = "Penonaktifan penggunaan %s oleh \"plug-in keamanan layanan\". Anda dapat mengaktifkan izin tersebut di dalam \"Pengaturan\" > \"Pengaturan Lainnya\" > \"Aplikasi\"";
        public static String vivo_permission_deny_ok = "Pengaturan";
        public static String vivo_permission_deny_cancel = "Batal";
        public static String vivo_permission_write_external_storage = "Penyimpanan";
        public static String vivo_permission_read_phone_state = "Telepon";
        public static String vivo_permission_get_accounts = "kontak";
        public static String vivo_common_loading_text = "Memproses, harap tunggu";
        public static String vivo_permission_access_storage_toast = "Diperlukan izin penyimpanan. Harap perbarui pengaturan";
    }

    /**
     * Thai table, chosen when the default language code equals "th".
     */
    public static class string_th {
        public static String vivo_service_plugin_install_title = "ติดตั้ง";
        public static String vivo_service_plugin_install_message = "คุณยังไม่ได้ติดตั้ง \"ปลั๊กอินการรักษาความปลอดภัยบริการ\" หลังจากติดตั้งแล้ว คุณสามารถใช้ปลั๊กอินเพื่อดำเนินการชำระเงินให้เสร็จสิ้นและเพิ่มความปลอดภัยในการชำระเงินของคุณ";
        public static String vivo_service_plugin_specified_version_install_message = "คุณยังไม่ได้ติดตั้ง \"ปลั๊กอินการรักษาความปลอดภัยบริการ v1.3.1\" หลังจากติดตั้งแล้ว คุณสามารถใช้ปลั๊กอินเพื่อดำเนินการชำระเงินให้เสร็จสิ้นและเพิ่มความปลอดภัยในการชำระเงินของคุณ";
        public static String vivo_service_plugin_install_tips = "เคล็ดลับ: การติดตั้งนี้ไม่ใช้การรับส่งข้อมูล";
        public static String vivo_service_plugin_install_sure = "ติดตั้ง";
        public static String vivo_service_plugin_install_cancle = "ยกเลิก";
        public static String vivo_service_plugin_install_error = "ข้อผิดพลาดภายใน";
        public static String vivo_permission_deny_title = "คำขออนุญาต";
        public static String vivo_permission_deny_content = "ปิดใช้งานการใช้ %s โดย \"ปลั๊กอินรักษาความปลอดภัยบริการ\" แล้ว คุณสามารถเปิดใช้งานสิทธิ์อนุญาตได้ใน \"ตั้งค่า\" > \"ตั้งค่าเพิ่มเติม\" > \"แอป\"";
        public static String vivo_permission_deny_ok = "การตั้งค่า";
        public static String vivo_permission_deny_cancel = "ยกเลิก";
        public static String vivo_permission_write_external_storage = "ที่เก็บข้อมูล";
        public static String vivo_permission_read_phone_state = "โทรศัพท์";
        public static String vivo_permission_get_accounts = "รายชื่อผู้ติดต่อ";
        public static String vivo_common_loading_text = "กำลังดำเนินการ โปรดรอสักครู่";
        public static String vivo_permission_access_storage_toast = "จำเป็นต้องมีสิทธิ์อนุญาตในการจัดเก็บข้อมูล โปรดอัปเดตการตั้งค่า";
    }

    public static class string_hi {
        public static String vivo_service_plugin_install_title = "इंस्टॉल करें";
        public static String vivo_service_plugin_install_message = "आपने \"सेवा सुरक्षा प्लग-इन\" इंस्टॉल नहीं किया है। इसके इंस्टॉल हो जाने के बाद, आप इसे भुगतानों को पूरा करने व अपनी भुगतान सुरक्षा सुनिश्चित करने में उपयोग कर सकते हैं।";
        public static String vivo_service_plugin_specified_version_install_message = "आपने \"सेवा सुरक्षा प्लग-इन v1.3.1\" इंस्टॉल नहीं किया है। इसके इंस्टॉल हो जाने के बाद, आप इसे भुगतानों को पूरा करने व अपनी भुगतान सुरक्षा सुनिश्चित करने में उपयोग कर सकते हैं।";
        public static String vivo_service_plugin_install_tips = "युक्तियाँ: यह इस्टॉलेशन डेटा ट्रैफिक उपयोग नहीं करता है";
        public static String vivo_service_plugin_install_sure = "इंस्टॉल करें";
        public static String vivo_service_plugin_install_cancle = "रद्द करें";
        public static String vivo_service_plugin_install_error = "आन्तरिक त्रुटि";
        public static String vivo_permission_deny_title = "अनुमति का अनुरोध";
        public static String vivo_permission_deny_content = "\"सेवा सुरक्षा प्लग-इन\" द्वारा %s के उपयोग को अक्षम करें। आप \"सेटिंग्स\"> \"अधिक सेटिंग्स \"> \"ऐप्स\" में उस अनुमति को सक्षम कर सकते हैं।";
        public static String vivo_permission_deny_ok = "सेटिंग्स";
        public static String vivo_permission_deny_cancel = "रद्द करें";
        public static String vivo_permission_write_external_storage = "संग्रहण में";
        public static String vivo_permission_read_phone_state = "\u095e\u094b\u0928";
        public static String vivo_permission_get_accounts = "संपर्क";
        public static String vivo_common_loading_text = "प्रोसेस किया जा रहा है, कृपया प्रतीक्षा करें";
        public static String vivo_permission_access_storage_toast = "संग्रहण अनुमतियां आवश्यक है. कृपया सेटिंग अपडेट करें";
    }

    /**
     * Malay table, chosen when the default language code equals "ms".
     */
    public static class string_ms {
        public static String vivo_service_plugin_install_title = "Pasang";
        public static String vivo_service_plugin_install_message = "Anda belum memasang \"pemalam keselamatan perkhidmatan\". Selepas ia dipasang, anda boleh menggunakan ia untuk melengkapkan pembayaran dan ";
        public static String vivo_service_plugin_specified_version_install_message = "Anda belum memasang \"pemalam keselamatan perkhidmatan v1.3.1\". Selepas ia dipasang, anda boleh menggunakan ia untuk melengkapkan pembayaran dan ";
        public static String vivo_service_plugin_install_tips = "Tip: Pemasangan ini tidak menggunakan trafik data";
        public static String vivo_service_plugin_install_sure = "Pasang";
        public static String vivo_service_plugin_install_cancle = "Batal";
        public static String vivo_service_plugin_install_error = "Ralat dalaman";
        public static String vivo_permission_deny_title = "Permintaan pengizinan";
        public static String vivo_permission_deny_content = "Kebenaran pemalam keselamatan perkhidmatan untuk menggunakan %s telah dinyahdayakan. Anda boleh mendayakan kebenaran dalam Tetapan > Tetapan Selebihnya > Aplikasi";
        public static String vivo_permission_deny_ok = "Tetapan";
        public static String vivo_permission_deny_cancel = "Batal";
        public static String vivo_permission_write_external_storage = "Storan luaran";
        public static String vivo_permission_read_phone_state = "Telefon";
        public static String vivo_permission_get_accounts = "Kenalan";
        public static String vivo_common_loading_text = "Memproses, sila tunggu";
        public static String vivo_permission_access_storage_toast = "Kebenaran storan diperlukan. Sila kemas kini tetapan";
    }

    /**
     * Tagalog table, chosen when the default language code equals "tl".
     */
    public static class string_tl {
        public static String vivo_service_plugin_install_title = "I-install";
        public static String vivo_service_plugin_install_message = "Hindi mo pa nai-install ang \"plug-in ng seguridad ng mga serbisyo ng\". Pagkatapos itong i-install, magagamit mo ito para sa pagkumpleto ng mga ";
        public static String vivo_service_plugin_specified_version_install_message = "Hindi mo pa nai-install ang \"plug-in ng seguridad ng mga serbisyo ng v1.3.1\". Pagkatapos itong i-install, magagamit mo ito para sa pagkumpleto ng mga ";
        public static String vivo_service_plugin_install_tips = "Tip: Hindi kumokonsumo ng trapiko sa data ang pag-install na ito";
        public static String vivo_service_plugin_install_sure = "I-install";
        public static String vivo_service_plugin_install_cancle = "Kanselahin";
        public static String vivo_service_plugin_install_error = "Panloob na error";
        public static String vivo_permission_deny_title = "Kahilingan sa pahintulot";
        public static String vivo_permission_deny_content = "Ang pahintulot para sa plugin ng seguridad ng mga serbisyo ng na gamitin ang %s ay na-disable. Mae-enable mo ang pahintulot sa Mga Setting > Higit Pang Setting > Mga App";
        public static String vivo_permission_deny_ok = "Mga setting";
        public static String vivo_permission_deny_cancel = "Kanselahin";
        public static String vivo_permission_write_external_storage = "External na storage";
        public static String vivo_permission_read_phone_state = "Telepono";
        public static String vivo_permission_get_accounts = "Contact";
        public static String vivo_common_loading_text = "Pino-proseso, mangyaring maghintay";
        public static String vivo_permission_access_storage_toast = "Kinakailangan ang mga pahintulot sa storage. Paki-update ang mga setting";
    }

    public static class string_vi {
        public static String vivo_service_plugin_install_title = "C\u00e0i \u0111\u0103\u0323t";
        public static String vivo_service_plugin_install_message = "Ba\u0323n ch\u01b0a c\u00e0i \u0111\u0103\u0323t \"Tri\u0300nh c\u0103\u0301m ba\u0309o m\u00e2\u0323t di\u0323ch vu\u0323\". Sau khi c\u00e0i \u0111\u0103\u0323t, ba\u0323n c\u00f3 th\u00ea\u0309 s\u01b0\u0309 du\u0323ng n\u00f3 \u0111\u00ea\u0309 ho\u00e0n th\u00e0nh thanh to\u00e1n v\u00e0 ba\u0309o \u0111a\u0309m t\u00ednh ba\u0309o m\u00e2\u0323t cho thanh to\u00e1n cu\u0309a ba\u0323n";
        public static String vivo_service_plugin_specified_version_install_message = "Ba\u0323n ch\u01b0a c\u00e0i \u0111\u0103\u0323t \"Tri\u0300nh c\u0103\u0301m ba\u0309o m\u00e2\u0323t di\u0323ch vu\u0323 v1.3.1\". Sau khi c\u00e0i \u0111\u0103\u0323t, ba\u0323n c\u00f3 th\u00ea\u0309 s\u01b0\u0309 du\u0323ng n\u00f3 \u0111\u00ea\u0309 ho\u00e0n th\u00e0nh thanh to\u00e1n v\u00e0 ba\u0309o \u0111a\u0309m t\u00ednh ba\u0309o m\u00e2\u0323t cho thanh to\u00e1n cu\u0309a ba\u0323n.";
        public static String vivo_service_plugin_install_tips = "Me\u0323o: C\u00e0i \u0111\u0103\u0323t n\u00e0y kh\u00f4ng ti\u00eau t\u00f4\u0301n l\u01b0u l\u01b0\u01a1\u0323ng d\u01b0\u0303 li\u00ea\u0323u";
        public static String vivo_service_plugin_install_sure = "C\u00e0i \u0111\u0103\u0323t";
        public static String vivo_service_plugin_install_cancle = "Hu\u0309y";
        public static String vivo_service_plugin_install_error = "L\u00f4\u0303i n\u00f4\u0323i b\u00f4\u0323";
        public static String vivo_permission_deny_title = "Y\u00eau c\u00e2\u0300u c\u00e2\u0301p ph\u00e9p";
        public static String vivo_permission_deny_content = "Quy\u00ea\u0300n cho \"Tri\u0300nh c\u0103\u0301m ba\u0309o m\u00e2\u0323t di\u0323ch vu\u0323\" s\u01b0\u0309 du\u0323ng %s \u0111a\u0303 bi\u0323 t\u0103\u0301t. Ba\u0323n c\u00f3 th\u00ea\u0309 b\u00e2\u0323t quy\u00ea\u0300n trong C\u00e0i \u0111\u0103\u0323t > C\u00e0i \u0111\u0103\u0323t kh\u00e1c > \u01af\u0301ng du\u0323ng";
        public static String vivo_permission_deny_ok = "C\u00e0i \u0111\u0103\u0323t";
        public static String vivo_permission_deny_cancel = "Hu\u0309y";
        public static String vivo_permission_write_external_storage = "B\u00f4\u0323 nh\u01a1\u0301 ngo\u00e0i";
        public static String vivo_permission_read_phone_state = "\u0110i\u00ea\u0323n thoa\u0323i";
        public static String vivo_permission_get_accounts = "Li\u00ean h\u00ea\u0323";
        public static String vivo_common_loading_text = "\u0110ang x\u01b0\u0309 ly\u0301, vui lo\u0300ng ch\u01a1\u0300";
        public static String vivo_permission_access_storage_toast = "Y\u00eau c\u00e2\u0300u quy\u00ea\u0300n l\u01b0u tr\u01b0\u0303. Vui lo\u0300ng c\u00e2\u0323p nh\u00e2\u0323t c\u00e0i \u0111\u0103\u0323t";
    }

    /**
     * English table and the fallback for every language code not matched in getString; a key
     * missing here returns "" for all those locales at once, so this table needs the full key set.
     */
    public static class string_en {
        public static String vivo_service_plugin_install_title = "Installation";
        public static String vivo_service_plugin_install_message = "You have not installed the \"services security plug-in\". After it is installed, you may use it for completing payments and ensuring your payment security";
        public static String vivo_service_plugin_specified_version_install_message = "You have not installed the \"services security plug-in v1.3.1\". After it is installed, you may use it for completing payments and ensuring your payment security";
        public static String vivo_service_plugin_install_tips = "Tips\uff1aThis installation does not consume data traffic";
        public static String vivo_service_plugin_install_sure = "Install";
        public static String vivo_service_plugin_install_cancle = "Cancel";
        public static String vivo_service_plugin_install_error = "Internal error ";
        public static String vivo_permission_deny_title = "Authority request";
        public static String vivo_permission_deny_content = "Disabled the use of %s by \"services security plug-in\". You can enable the permission in \"Settings\" > \"More Settings\" > \"Apps\"";
        public static String vivo_permission_deny_ok = "Settings";
        public static String vivo_permission_deny_cancel = "Cancel";
        public static String vivo_permission_write_external_storage = "Storage";
        public static String vivo_permission_read_phone_state = "Phone";
        public static String vivo_permission_get_accounts = "Contacts";
        public static String vivo_common_loading_text = "Processing. Please wait";
        public static String vivo_permission_access_storage_toast = "Storage permissions are required. Please configure them in Settings";
    }
}
