/*
 * Bundles up to three keyed collections into one Serializable holder: governance items by agency
 * id, sup state entries by id, and follow data by uid, plus a talk id. Chained setters started
 * from Builder() fill it. Each single-item setter replaces its map with a new one-entry map, while
 * addTalk and addMap add to what is already held.
 */
package cmj.baselibrary.data;

import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetSupStateData;

import java.io.Serializable;
import java.util.HashMap;

public class SerializableMap implements Serializable {

    /**
     * Any of the three maps stays null until a setter or addTalk creates it, so getter results
     * must be null-checked.
     */
    private HashMap<Integer, GetGovernList> governMap;
    private HashMap<String, GetSupStateData> supMap;
    private HashMap<String, GetConvenFollowData> talkMap;
    private String talkId;

    public static SerializableMap Builder() {
        return new SerializableMap();
    }

    /**
     * Merges only into maps this instance already holds; if governMap here is null, the other's
     * governance entries are dropped. Equal keys take the incoming value, and talkId is replaced
     * only by a non-null one.
     */
    public void addMap(SerializableMap serializableMap) {
        if (serializableMap != null) {
            if (serializableMap.getGovernMap() != null && governMap != null)
                governMap.putAll(serializableMap.getGovernMap());
            if (serializableMap.getSupMap() != null && supMap != null)
                supMap.putAll(serializableMap.getSupMap());
            if (serializableMap.getTalkMap() != null && talkMap != null)
                talkMap.putAll(serializableMap.getTalkMap());
            if (serializableMap.getTalkId() != null)
                talkId = serializableMap.getTalkId();
        }
    }

    /**
     * Adds to the existing talk map, creating a one-entry map on first use; an entry with the same
     * uid overwrites the earlier one.
     */
    public void addTalk(final GetConvenFollowData data) {
        if (data != null) {
            if (talkMap == null) {
                talkMap = new HashMap<String, GetConvenFollowData>(){{
                    put(data.getUid(), data);
                }};
            } else {
                talkMap.put(data.getUid(), data);
            }
        }
    }

    public HashMap<Integer, GetGovernList> getGovernMap() {
        return governMap;
    }

    public HashMap<String, GetSupStateData> getSupMap() {
        return supMap;
    }

    public String getTalkId() {
        return talkId;
    }

    public HashMap<String, GetConvenFollowData> getTalkMap() {
        return talkMap;
    }

    /**
     * Discards any earlier governance entries: afterwards the map holds only this item under its
     * agency id. A null item leaves the map untouched.
     */
    public SerializableMap setGovern(final GetGovernList data) {
        if (data != null)
            governMap = new HashMap<Integer, GetGovernList>() {{
                put(data.getAgencyid(), data);
            }};
        return this;
    }

    public SerializableMap setGovernMap(HashMap<Integer, GetGovernList> governMap) {
        this.governMap = governMap;
        return this;
    }

    public SerializableMap setSupData(final GetSupStateData data) {
        if (data != null)
            supMap = new HashMap<String, GetSupStateData>() {{put(data.getId(), data);}};
        return this;
    }

    public SerializableMap setSupMap(HashMap<String, GetSupStateData> supMap) {
        this.supMap = supMap;
        return this;
    }

    public SerializableMap setTalk(final GetConvenFollowData data) {
        if (data != null)
            talkMap = new HashMap<String, GetConvenFollowData>() {{
                put(data.getUid(), data);
            }};
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public SerializableMap setTalkMap(HashMap<String, GetConvenFollowData> talkMap) {
        this.talkMap = talkMap;
        return this;
    }
}
