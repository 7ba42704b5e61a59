/*
 * Manages a read-later table in greenDAO, ordered by its id column, where insertOrUpdate keeps one
 * row per news id by reusing the key of any row found with qr. getAllData and getDataSize can
 * leave out one news id, so a caller can list or count every saved item except the one in view.
 * del also finds its row through qr.
 */
package cmj.baselibrary.data.db;

import android.text.TextUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.NewsReadLaterData;
import cmj.baselibrary.data.NewsReadLaterDataDao;

import java.util.List;

public class NewsReadLaterDB {

    public static void del(String newsid){
        if(newsid==null)
            return;
        NewsReadLaterData data = qr(newsid);
        if(data!=null){
            BaseApplication.getInstance().getDaoSession().getNewsReadLaterDataDao().delete(data);
        }
    }

    //ID 升序
    public static List<NewsReadLaterData> getAllData(String notIncludeNewsId){
        // A null or empty id turns the filter off, so every row is returned in ascending id order;
        // otherwise rows with that news id are left out.
        if(TextUtils.isEmpty(notIncludeNewsId)){
            return BaseApplication.getInstance().getDaoSession().getNewsReadLaterDataDao().queryBuilder()
                    .orderAsc(NewsReadLaterDataDao.Properties.Id)
                    .list();
        }else{
            return BaseApplication.getInstance().getDaoSession().getNewsReadLaterDataDao().queryBuilder()
                    .where(NewsReadLaterDataDao.Properties.Newsid.notEq(notIncludeNewsId))
                    .orderAsc(NewsReadLaterDataDao.Properties.Id)
                    .list();
        }
    }

    public static long getDataSize(String notIncludeNewsId){
        // Same filter rule as getAllData, but only the number of matching rows is returned.
        if(TextUtils.isEmpty(notIncludeNewsId)){
            return BaseApplication.getInstance().getDaoSession().getNewsReadLaterDataDao().count();
        }else{
            return BaseApplication.getInstance().getDaoSession().getNewsReadLaterDataDao().queryBuilder()
                    .where(NewsReadLaterDataDao.Properties.Newsid.notEq(notIncludeNewsId))
                    .count();
        }
    }

    /**
     * greenDAO's insertOrReplace matches rows on the primary key, so the row of the same newsid lends its id.
     */
    public static void insertOrUpdate(NewsReadLaterData readLaterData){
        if(readLaterData==null)
            return;
        NewsReadLaterData old = qr(readLaterData.getNewsid());
        // For example, if news id "a" is stored under id 5, a new object for "a" gets id 5 and
        // replaces that row's fields; an unknown news id gets a null id and is written as a new
        // row.
        readLaterData.setId(old == null ? null : old.getId());
        BaseApplication.getInstance().getDaoSession().getNewsReadLaterDataDao().insertOrReplace(readLaterData);

    }

    public static NewsReadLaterData qr(String newsid){
        if(newsid==null)
            return null;
        List<NewsReadLaterData> list = BaseApplication.getInstance().getDaoSession().getNewsReadLaterDataDao()
                .queryBuilder().where(NewsReadLaterDataDao.Properties.Newsid.eq(newsid)).list();
        // With more than one row for the news id, only the first returned is used.
        if(list!=null&&!list.isEmpty()){
            return list.get(0);
        }
        return null;
    }
}
