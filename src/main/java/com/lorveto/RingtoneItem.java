/*
 * Holds one row of the ringtone list: either a melody with its title, size text and asset path, or
 * a native ad placeholder that records its index in the original list, with State telling the two
 * kinds apart.
 */
package com.lorveto;

public class RingtoneItem {
    String resource;
    String title;
    String info;
    String nativeAdButtonTitle;
    int nativeAdIndexInOriginalList;
    State state;

    /**
     * Ad-row constructor; title, info and resource stay null here.
     */
    public RingtoneItem(int nativeAdIndexInOriginalList, State state) {
        this.nativeAdIndexInOriginalList = nativeAdIndexInOriginalList;
        this.state = state;
    }

    /**
     * UIApplication passes the asset length in whole kilobytes, as text, for info.
     */
    public RingtoneItem(String title,String info,String resourceURI,State state){
        this.title = title;
        this.info = info;
        this.state = state;
        this.resource = resourceURI;
    }


    public void setNativeAdButtonTitle(String nativeAdButtonTitle) {
        this.nativeAdButtonTitle = nativeAdButtonTitle;
    }
    public void setNativeAdIndexInOriginalList(int nativeAdIndexInOriginalList) {
        this.nativeAdIndexInOriginalList = nativeAdIndexInOriginalList;
    }

    public enum State {
        UNLOCKED(0),
        LOCKED(1),
        NATIVE_AD(2);
        private final int state;

        State(int value) {
            state = value;
        }

        public int getValue() {
            return state;
        }
    }
}
