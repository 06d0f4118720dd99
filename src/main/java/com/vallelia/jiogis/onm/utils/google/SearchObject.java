/*
 * Plain holder for a search suggestion's text, magicKey and collection flag, with a getter and a
 * setter for each field and no checks when a value is set.
 */
package com.vallelia.jiogis.onm.utils.google;

public class SearchObject {

    private String magicKey;

    private String text;

    private boolean isCollection;

    public String getMagicKey() {
        return magicKey;
    }

    public void setMagicKey(String magicKey) {
        this.magicKey = magicKey;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }
}
