package com.misaza.global;

import java.io.Serializable;

/**
 * The game's purchase request, handed to HgActivity for the pay screen.
 */
public class OrderInfo implements Serializable {
}
