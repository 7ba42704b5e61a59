/*
 * Reads and writes one saved scroll position per news id in the greenDAO table reached through the
 * application's DaoSession. Both del and insertOrUpdate first look the row up with qr, so qr's
 * first-match rule decides which row they change.
 */
package cmj.baselibrary.data.db;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.NewsReadPosition;
import cmj.baselibrary.data.NewsReadPositionDao;

import java.util.List;

public class NewsPositionDB {

    public static void del(String newsid){
        if(newsid==null)
            return;
        NewsReadPosition newsReadPosition = qr(newsid);
        if(newsReadPosition!=null){
            BaseApplication.getInstance().getDaoSession().getNewsReadPositionDao().delete(newsReadPosition);
        }
    }

    public static void insertOrUpdate(NewsReadPosition position){
        if(position==null)
            return;
        // A row found here keeps its own key and only takes the new scrollY; with no row, the
        // given object is inserted as it is.
        NewsReadPosition oldYuYeData = qr(position.getNewsid());
        if(oldYuYeData!=null){
            oldYuYeData.setScrollY(position.getScrollY());
            BaseApplication.getInstance().getDaoSession().getNewsReadPositionDao().update(oldYuYeData);
        }else{
            BaseApplication.getInstance().getDaoSession().getNewsReadPositionDao().insert(position);
        }

    }

    public static NewsReadPosition qr(String newsid){
        if(newsid==null)
            return null;
        List<NewsReadPosition> list = BaseApplication.getInstance().getDaoSession().getNewsReadPositionDao()
                .queryBuilder().where(NewsReadPositionDao.Properties.Newsid.eq(newsid)).list();
        if(list!=null&&!list.isEmpty()){
            // If several rows share the news id, only the first one the query returns is used.
            return list.get(0);
        }
        return null;
    }
}
