/*
 * Loads the province file once into a lazily created singleton and exposes it as three picker
 * levels. The constructor parses the JSON into JsonBean provinces, then walks each province's
 * cities to fill two lists aligned with it: city names per province, and area lists per city. The
 * getters return the live lists.
 */
package com.zenratia.can.helper;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the province / city / area file (assets/province.json) once and keeps the three levels of
 * the address picker. The city and area lists follow JsonBean's lists index for index.
 */
public class AreaUtil {
    private static AreaUtil sInstance;
    private final List<JsonBean> mOptions1Items;
    private final List<List<String>> mOptions2Items = new ArrayList<>();
    private final List<List<List<String>>> mOptions3Items = new ArrayList<>();

    /**
     * Synchronized, so concurrent first callers share one instance; if loading throws, sInstance
     * stays null and the next call tries again.
     */
    public static synchronized AreaUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AreaUtil();
        }
        return sInstance;
    }

    private AreaUtil() {
        mOptions1Items = JSON.parseArray(readAsset("province.json"), JsonBean.class);
        for (JsonBean province : mOptions1Items) {
            List<String> cities = new ArrayList<>();
            List<List<String>> areas = new ArrayList<>();
            // Each province must carry a city list, because the loop iterates it directly.
            // Example: province 0 with cities A and B gives mOptions2Items[0] = [A, B] and
            // mOptions3Items[0] = [areas of A, areas of B].
            for (JsonBean.CityBean city : province.getCityList()) {
                cities.add(city.getName());
                areas.add(city.getArea());
            }
            mOptions2Items.add(cities);
            mOptions3Items.add(areas);
        }
    }

    private static String readAsset(String name) {
        try (InputStream in = AppContext.getInstance().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. The bytes are decoded
            // only after the whole file is collected, so a multibyte character split across two
            // 4096-byte reads still decodes correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Wrapped as an unchecked exception, so a missing or unreadable asset makes
            // getInstance fail instead of leaving empty lists.
            throw new IllegalStateException(e);
        }
    }

    public List<JsonBean> getOptions1Items() {
        return mOptions1Items;
    }

    public List<List<String>> getOptions2Items() {
        return mOptions2Items;
    }

    public List<List<List<String>>> getOptions3Items() {
        return mOptions3Items;
    }
}
