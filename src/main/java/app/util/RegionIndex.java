package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * The provinces and their cities, read from the asset region.txt: one province a line, written as
 * "province:city,city,...", in the order the picker shows them.
 */
public class RegionIndex {
    private final LinkedHashMap<String, ArrayList<String>> cities = new LinkedHashMap<String, ArrayList<String>>();

    public RegionIndex() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    AppUtil.getAppContext().getAssets().open("region.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(":");
                cities.put(parts[0], new ArrayList<String>(Arrays.asList(parts[1].split(","))));
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("region.txt", e);
        }
    }

    public ArrayList<String> getProvinces() {
        return new ArrayList<String>(cities.keySet());
    }

    public ArrayList<String> getCities(String province) {
        return cities.get(province);
    }
}
