/*
 * Returns a first where condition plus further ones, the shape greenDAO's QueryBuilder.where
 * takes.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

import de.greenrobot.dao.query.WhereCondition;

/**
 * Limits which stored events a report sends.
 */
public interface ReportConditionProvider {

    WhereCondition firstWhereCondition();

    WhereCondition[] moreWhereCondition();

}
