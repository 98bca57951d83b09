/*
 * Splits a URL into a base and an ordered list of name/value pairs, lets callers replace or append
 * pairs, and rebuilds the string. generateFinalUrl builds on this to append a sign parameter.
 * Values containing CJK characters are URL-encoded. The values are ordered by lower-cased key,
 * each is followed by "#", and a fixed suffix is added. That string is hashed with MD5Util.
 */
package com.welrivio.shengzhuanbao.util;

import android.util.Pair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByteUrl {
    private String base;
    private String url;
    /**
     * Null when the URL has no "?", so getParameters can return null. setParameter and generateUrl
     * need a parsed query first.
     */
    private Vector<Pair<String, String>> parameters;

    public ByteUrl() {

    }

    public ByteUrl(String url) {
        if (url == null) {
            return;
        }
        // "&amp;" is turned back into "&" before splitting, so HTML-escaped URLs parse into
        // separate pairs.
        this.url = url.replaceAll("&amp;", "&");
        parse();
    }

    private void parse() {
        int index = url.indexOf("?");
        if (index == -1) {
            setBase(url);
        } else {
            setBase(url.substring(0, index));
            String parameterString = url.substring(index + 1);
            String[] pairs = parameterString.split("&");
            parameters = new Vector(pairs.length);
            for (int i = 0; i < pairs.length; i++) {
                // Limit 2 keeps later "=" inside the value: "a=b=c" gives ("a","b=c"), and a bare
                // "flag" gives ("flag","").
                String[] p = pairs[i].split("=", 2);
                if (p.length == 2) {
                    parameters.add(new Pair(p[0], p[1]));
                } else {
                    parameters.add(new Pair(p[0], ""));
                }
            }
        }
    }

    public Vector<Pair<String, String>> getParameters() {
        return parameters;
    }

    public String getParameter(String key) {
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            Pair<String, String> p = parameters.get(i);
            if (p.first.equals(key)) {
                return p.second;
            }
        }
        return null;
    }

    public String getBase() {
        return base;
    }

    private void setBase(String base) {
        this.base = base;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        if (url != null) {
            parse();
        }
    }

    public void setParameters(Vector<Pair<String, String>> parameters) {
        this.parameters = parameters;
    }

    /**
     * Only the first pair whose name matches exactly is replaced, keeping its position; otherwise
     * the pair is appended at the end.
     */
    public void setParameter(String name, String value) {
        int i = 0;
        for (; i < parameters.size(); i++) {
            if (parameters.get(i).first.equals(name)) {
                break;
            }
        }
        if (i < parameters.size()) {
            parameters.remove(i);
            parameters.insertElementAt(new Pair<String, String>(name, value), i);
        } else {
            parameters.add(new Pair<String, String>(name, value));
        }
    }

    /**
     * Always adds "?" after the base and stores the result in url without reparsing it.
     */
    public String generateUrl() {
        String result = this.base + "?";

        Iterator iterator = parameters.iterator();
        Boolean first = true;
        while (iterator.hasNext()) {
            Pair pair = (Pair) iterator.next();
            result += (first ? "" : "&") + pair.first + "=" + pair.second;
            first = false;
        }
        this.url = result;
        return result;
    }

    public  static String generateFinalUrl(String url)
    {
        ByteUrl byteUrl = new ByteUrl(url);
        List<String> keySet = new ArrayList<>();
        Vector<Pair<String,String>>  params= byteUrl.getParameters();
        String encodedUrl = url;
        HashMap<String,String> signParams=new HashMap<String,String>();
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                String value = params.get(i).second;
                try {
                    if(isContainChinese(value)){
                        value = URLEncoder.encode(value,"utf-8");
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Keys are lower-cased for signing only, so names differing only in case keep the
                // last value. setParameter still matches the original name.
                signParams.put(params.get(i).first.toLowerCase(),value);
                byteUrl.setParameter(params.get(i).first, value);
                encodedUrl = byteUrl.generateUrl();
            }
        }
        for (String key : signParams.keySet()) {
            keySet.add(key);
        }
        // Sorted by String.compareTo, so the sign does not depend on parameter order in the URL.
        Collections.sort(keySet);
        String sign = "";
        // For "?b=2&a=1", the keys sort to a and b, giving "1#2#" before the suffix is added.
        for (int i = 0; i < keySet.size(); i++) {
            sign += signParams.get(keySet.get(i));
            sign += "#";
        }
        sign += "SIGN_SALT_PLACEHOLDER";
        sign = MD5Util.encode(sign);
        // With no query, encodedUrl is still the input URL, so "?" starts the query instead of
        // "&".
        return encodedUrl + (params == null ? "?" : "&") + "sign=" + sign;
    }

    /**
     * 判断是否有中文
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {

        // The range U+4E00 to U+9FA5 covers the CJK Unified Ideographs; a single such character is
        // enough to return true.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }
}
