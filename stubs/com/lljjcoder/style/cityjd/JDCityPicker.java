// Replacement for the JD-style city picker library (not served): showCityPicker() shows three lists in turn
// (province, then its cities, then that city's districts), each in an AlertDialog, over the region data in
// com/lljjcoder/region.json (a classpath resource shipped beside these sources). Picking a district calls
// onSelected with the three picks; cancelling any list calls onCancel.
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each showCityPicker call rereads the region data, and a missing or malformed file throws
 * IllegalStateException before any dialog opens; init must be called first, since each list is an
 * AlertDialog built on the stored context.
 */
public class JDCityPicker {

    private static final String REGION_DATA = "/com/lljjcoder/region.json";

    private Context context;
    private JDCityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final JSONArray provinces = loadProvinces();
        showList("选择省份", names(provinces), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final JSONObject province = provinces.optJSONObject(which);
                final JSONArray cities = province.optJSONArray("cities");
                showList("选择城市", names(cities), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final JSONObject city = cities.optJSONObject(which);
                        final JSONArray districts = city.optJSONArray("districts");
                        showList("选择区县", names(districts), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onSelected(new ProvinceBean(province.optString("name")),
                                            new CityBean(city.optString("name")),
                                            new DistrictBean(districts.optString(which)));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void showList(String title, String[] items, DialogInterface.OnClickListener onItemClick) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, onItemClick)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    /** The names of a list of provinces or cities (objects with "name"), or of districts (plain names). */
    private static String[] names(JSONArray array) {
        String[] names = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            names[i] = item != null ? item.optString("name") : array.optString(i);
        }
        return names;
    }

    private static JSONArray loadProvinces() {
        InputStream in = JDCityPicker.class.getResourceAsStream(REGION_DATA);
        if (in == null) {
            throw new IllegalStateException("Region data not found: " + REGION_DATA);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Region data unreadable: " + REGION_DATA, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
