/*
 * Wraps greenDAO's RefundDao, taken from the shared DAO session, to look up a Refund by id and to
 * insert, upsert, update or delete refunds. Upserts and deletes also accept a list, which is
 * processed in one transaction.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.Refund;
import com.sytarix.printapp.database.models.RefundDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RefundHandler extends BaseHandler {
    private RefundDao refundDao = null;

    public RefundHandler(Context context) {
        super(context);
        refundDao = sytaRixApplication.getDaoSession().getRefundDao();
    }

    /**
     * Returns the first row whose Id equals id, or null when none matches.
     */
    public Refund getRefundById(long id) {
        QueryBuilder<Refund> queryBuilder =	refundDao.queryBuilder();
        queryBuilder.where(RefundDao.Properties.Id.eq(id));
        List<Refund> results = queryBuilder.build().list();

        if (null != results && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    public void insertRefund(Refund refund) {
        refundDao.insert(refund);
    }

    /**
     * Inserts or replaces by key, where insertRefund only inserts and updateRefund only changes an
     * existing row.
     */
    public void saveRefund(Refund refund) {
        refundDao.insertOrReplace(refund);
    }

    public void updateRefund(Refund refund) {
        refundDao.update(refund);
    }

    public void saveRefundList(List<Refund> refundList) {
        refundDao.insertOrReplaceInTx(refundList);
    }

    public void deleteRefund(Refund refund) {
        refundDao.delete(refund);
    }

    public void deleteList(List<Refund> refundList) { refundDao.deleteInTx(refundList);}
}
