/*
 * Describes a request whose window of results is set by a start offset and a limit.
 */
package com.sankuai.model.pager;

import com.sankuai.model.Request;

public interface PageRequest<T> extends Request<T> {

    void setStart(int start);

    void setLimit(int limit);
}
