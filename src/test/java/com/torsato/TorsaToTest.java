package com.torsato;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorsaToTest {
    @After
    public void clearOverride() {
        System.clearProperty("torsato.global_server_address");
    }

    @Test
    public void settingsComeFromTheFileWithMissingKeysEmptyAndRunOverrides() {
        TorsaTo torsaTo = TorsaTo.getInstance();
        assertEquals("heroglobal", torsaTo.getCcn());
        assertEquals("", torsaTo.getCustomParams("global_vivo_id"));
        assertEquals("", torsaTo.getCustomParams("no_such_key"));
        System.setProperty("torsato.global_server_address", "http://localhost:8080/");
        assertEquals("http://localhost:8080/", torsaTo.getCustomParams("global_server_address"));
    }
}
