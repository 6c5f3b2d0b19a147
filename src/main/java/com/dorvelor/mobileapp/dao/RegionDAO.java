package com.dorvelor.mobileapp.dao;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.bean.RegionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region table shipped in res/raw/region.txt, one "id,parentId,level,name" a line
 * (level 1 province, 2 city, 3 district).
 */
public class RegionDAO {

    public static List<RegionInfo> getProvencesOrCity(int level) {
        return read(2, level);
    }

    public static List<RegionInfo> getProvencesOrCityOnParent(int parentId) {
        return read(1, parentId);
    }

    /** Rows whose column col holds value, in file order. */
    private static List<RegionInfo> read(int col, int value) {
        List<RegionInfo> list = new ArrayList<RegionInfo>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                App.getAppContext().getResources().openRawResource(R.raw.region), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split(",");
                if (f.length == 4 && Integer.parseInt(f[col]) == value) {
                    list.add(new RegionInfo(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[3]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
