/*
 * Gives callers one static call per database task: each method builds a DAO, which opens its own
 * helper, runs one operation and closes it again, so no connection is held between calls. Most
 * methods catch any exception, print the stack trace and fall back to an empty list or false,
 * closing in a finally block. getRefreshInfo, getRefreshInfoByKey, loadNewsList and the two
 * saveRefreshInfo methods have no try block and let DAO exceptions reach the caller.
 */
package com.drabetro.database;

import android.app.Activity;
import android.content.Context;

import com.drabetro.model.PushMessage;
import com.drabetro.model.PageState;

import java.util.ArrayList;
import java.util.List;

public class DbAccess {
    public static PageState getRefreshInfo(Context context, int catId) {
        PageState savedInfo = new PageState();
        NewsRefreshInfoDao dao = new NewsRefreshInfoDao(context);
        savedInfo = dao.getByCatId(catId);
        dao.close();
        return savedInfo;
    }

    public static PageState getRefreshInfoByKey(Context context, int catId, String key) {
        PageState savedInfo = new PageState();
        NewsRefreshInfoDao dao = new NewsRefreshInfoDao(context);
        savedInfo = dao.getByCatAndTime(catId, key);
        dao.close();
        return savedInfo;
    }

    public static List loadNewsList(Activity context, int catId) {
        List saved = new ArrayList();
        NewsDao dao = new NewsDao(context);
        saved = dao.loadByCatId(catId);
        dao.close();
        return saved;
    }

    /**
     * Returns an empty list when the DAO throws, so callers cannot tell a failure from an empty
     * page.
     */
    public static List loadFavList(Activity context, int startIndex, int pageSize, String type) {
        List list = new ArrayList();
        FavoriteDao dao = new FavoriteDao(context);
        try {
            list = dao.loadPage(startIndex, pageSize, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        return list;
    }

    /**
     * startIndex is a 1-based page number: MessageDao turns page 2 of size 20 into offset 20; an
     * empty list comes back on error.
     */
    public static List loadMessages(Context context, int startIndex, int pageSize) {
        MessageDao dao = new MessageDao(context);
        List list = new ArrayList();
        try {
            list = dao.loadPage( startIndex, pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        return list;
    }
    
    public static void updateColumnVisible(Activity context, int catId, int isVisiable) {
        ColumnDao dao = new ColumnDao(context);
        try {
            dao.updateVisible(catId, isVisiable);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * Sets catId on the caller's own item before saving, then updates when dao.exists reports a
     * row for the category and inserts otherwise.
     */
    public static void saveRefreshInfo(Activity context, int catId, PageState item) {
        item.setCatId(catId);
        NewsRefreshInfoDao dao = new NewsRefreshInfoDao(context);
        if (dao.exists(catId)) {
            dao.update(item);
        } else {
            dao.save(item);
        }
        dao.close();
    }

    /**
     * Also writes key into the item's lastRefreshTime and checks existence by category and key
     * together, so a key not yet stored for the category leads to a save rather than an update;
     * getRefreshInfoByKey reads back with the same pair.
     */
    public static void saveRefreshInfoWithKey(Activity context, int catId, PageState item, String key) {
        item.setCatId(catId);
        item.setLastRefreshTime(key);
        NewsRefreshInfoDao dao = new NewsRefreshInfoDao(context);
        if (dao.existsByCatAndTime(catId, key)) {
            dao.update(item);
        } else {
            dao.save(item);
        }
        dao.close();
    }

    public static void saveList(Activity context, List data) {
        SlideInfoDao dao = new SlideInfoDao(context);
        try {
            dao.saveAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    public static void saveNewsList(Context context, List list, int catId, String catName) {
        NewsDao newsDao = new NewsDao(context);
        try {
            newsDao.saveNewsList(list, catId, catName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            newsDao.close();
        }
    }

    /**
     * A failed lookup counts as not present; the finally block closes the DAO after the return
     * value is computed.
     */
    public static boolean hasMessage(Context appContext, PushMessage pushMessage) {
        MessageDao dao = new MessageDao(appContext);
        try {
            return dao.existsContent(pushMessage.getContentId());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            dao.close();
        }
    }

    /**
     * Ordered by localsort ascending; loadColumnsSortedCtx runs the same query but accepts any
     * Context.
     */
    public static List loadColumnsSorted(Activity context, int isVisiable) {
    	List columns = new ArrayList();
        ColumnDao dao = new ColumnDao(context);
        try {
            columns = dao.loadColumns("localsort asc", isVisiable);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            dao.close();
        }
        return columns;
    }

    public static List loadColumnsSortedCtx(Context context, int isVisiable) {
        List columns = new ArrayList();
        ColumnDao dao = new ColumnDao(context);
        try {
            columns = dao.loadColumns("localsort asc", isVisiable);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            dao.close();
        }
        return columns;
    }

    public static void saveMessage(Context appContext, PushMessage pushMessage) {
        // 入库
        MessageDao dao = new MessageDao(appContext);
        try {
            dao.insertMessage(pushMessage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * Deletes the category's rows before saving, so saveNewsList's duplicate check starts from
     * none and each item with a nonzero content id is inserted once. The delete commits on its
     * own, before saveNewsList opens its transaction, so if saving then rolls back the category
     * stays empty.
     */
    public static void replaceNewsList(Context context, List data, int catId, String catName) {
        NewsDao newsDao = new NewsDao(context);
        try {
            newsDao.deleteByCatId(catId);
            newsDao.saveNewsList(data, catId, catName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            newsDao.close();
        }
    }

    /**
     * False means no row had this id, the update threw, or the DAO call itself threw.
     */
    public static boolean markReadById(Context context, int isRead, int id) {
        MessageDao dao = new MessageDao(context);
        try {
            return dao.markReadById(isRead, id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        return false;
    }

    /**
     * Same query as loadNewsList, but errors give an empty list instead of propagating.
     */
    public static List loadNewsByCat(Activity context, int catId) {
        NewsDao newsDao = new NewsDao(context);
        List saved = new ArrayList();
        try {
            saved = newsDao.loadByCatId(catId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            newsDao.close();
        }
        return saved;
    }

    public static void deleteNewsByCat(Context context, int catId) {
        NewsDao dao = new NewsDao(context);
        try {
            dao.deleteByCatId(catId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    public static boolean markReadByContent(Context context, int isRead, int contentId) {
        MessageDao dao = new MessageDao(context);
        try {
            return dao.markReadByContent(isRead, contentId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
         return false;
    }
    
    public static void deleteList(Activity context, int catId) {
        SlideInfoDao dao = new SlideInfoDao(context);
        try {
            dao.deleteByCatId(catId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    public static List loadListById(Activity context, int catId) {
        SlideInfoDao dao = new SlideInfoDao(context);
        List saved = new ArrayList();
        try {
            saved = dao.getByCatId(catId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        return saved;
    }

}
