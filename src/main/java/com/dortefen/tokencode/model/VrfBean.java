/*
 * Serializable holder for a result code and its message text.
 */
package com.dortefen.tokencode.model;

import java.io.Serializable;

public class VrfBean implements Serializable {

    public int code;


    public String msg;

}
