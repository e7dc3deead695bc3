/*
 * Holds one chosen province, city and district as public strings, plus public lists nested one
 * level deeper at each step for the options at that level.
 */
package com.rallalio.tingyanwu.hcb.vo;

import java.util.ArrayList;

public class Area {
    /**
     * Starts with empty strings rather than null, so callers can compare or join the three fields
     * before anything is chosen.
     */
    public Area() {
        province = "";
        city = "";
        district = "";
    }

    public Area(String p, String c, String d) {
        this.province = p;
        this.city = c;
        this.district = d;
    }

    public String province;
    public String city;
    public String district;
    /**
     * Each instance builds its own new lists, whichever constructor runs.
     */
    public ArrayList<String> provinces=new ArrayList<String>();
    public ArrayList<ArrayList<String>> citys=new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<ArrayList<String>>> districts=new ArrayList<ArrayList<ArrayList<String>>>();
}
