package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The stand-in server's data: JSON records grouped by kind ("ad", "agreement", "appusetime" ...).
 * Seeded from data/<kind>.json (a JSON array each) and changed by the app's writes.
 * Records are live objects: a test may change one in place (e.g. first("appconfig").put("showtype", 2)).
 */
public class Store {

    private final Map<String, List<JSONObject>> kinds = new LinkedHashMap<>();

    /** Loads every *.json in dir; "{base}" in the files becomes the server's own URL. */
    public static Store load(Path dir, String baseUrl) throws IOException {
        Store store = new Store();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList())) {
                String name = file.getFileName().toString();
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", baseUrl);
                JSONArray array = (JSONArray) JSON.parse(text, Feature.OrderedField);
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    list.add(array.getJSONObject(i));
                }
                store.kinds.put(name.substring(0, name.length() - ".json".length()), list);
            }
        }
        return store;
    }

    /** A copy of the records of one kind, in store order (empty when there are none). */
    public synchronized List<JSONObject> records(String kind) {
        return new ArrayList<>(kinds.getOrDefault(kind, List.of()));
    }

    public synchronized List<JSONObject> find(String kind, Predicate<JSONObject> test) {
        return kinds.getOrDefault(kind, List.of()).stream().filter(test).collect(Collectors.toList());
    }

    /** The first record of a kind, or null. */
    public synchronized JSONObject first(String kind) {
        List<JSONObject> list = kinds.get(kind);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The record whose field equals value (compared as text), or null. */
    public synchronized JSONObject byField(String kind, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (JSONObject r : kinds.getOrDefault(kind, List.of())) {
            if (value.toString().equals(r.getString(field))) {
                return r;
            }
        }
        return null;
    }

    public synchronized int count(String kind, Predicate<JSONObject> test) {
        return (int) kinds.getOrDefault(kind, List.of()).stream().filter(test).count();
    }

    public synchronized int count(String kind) {
        return kinds.getOrDefault(kind, List.of()).size();
    }

    /** Appends a record; gives it the next numeric "id" of its kind when it has none. */
    public synchronized JSONObject add(String kind, JSONObject record) {
        List<JSONObject> list = kinds.computeIfAbsent(kind, k -> new ArrayList<>());
        if (!record.containsKey("id")) {
            int max = list.stream().mapToInt(r -> r.getIntValue("id")).max().orElse(0);
            record.put("id", max + 1);
        }
        list.add(record);
        return record;
    }

    public synchronized boolean remove(String kind, Predicate<JSONObject> test) {
        List<JSONObject> list = kinds.get(kind);
        return list != null && list.removeIf(test);
    }

    /** Records of a kind sorted by a numeric field (ascending), e.g. "sort". */
    public synchronized List<JSONObject> sorted(String kind, Predicate<JSONObject> test, String field) {
        return find(kind, test).stream()
                .sorted(Comparator.comparingDouble(r -> r.getDoubleValue(field)))
                .collect(Collectors.toList());
    }

    public synchronized List<String> kinds() {
        return new ArrayList<>(kinds.keySet());
    }
}
