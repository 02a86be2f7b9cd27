/*
 * Three public fields with no behaviour. Unlike IMChatContent.highlight, this highlight list has
 * no default and may be null.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.ArrayList;

public class IMChatMessageTextContent implements ProguardKeep {
    public String content;
    public ArrayList<String> highlight;
    public String url;
}
