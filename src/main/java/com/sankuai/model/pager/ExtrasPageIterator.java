/*
 * Fetches successive pages from a request that answers with an ExtrasList, keeping the total and
 * extras string from the latest response. Each next() call writes the current start and the fixed
 * limit into the shared request before executing it, then moves start forward by the page size.
 * Paging stops on an empty page, a short page or a null response. An IOException returns null but
 * leaves start and hasNext unchanged, so the same page is requested again.
 */
package com.sankuai.model.pager;

import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ExtrasPageIterator<T> implements Iterator<List<T>>, ExtrasOperate {
	private final PageRequest<ExtrasList<T>> request;
	private long total;
	private final Request.Origin origin;
	private boolean hasNext = true;
	private final int limit;
	private String extras;
	private int start;
    /**
     * @param request only setStart and setLimit are called
     */
    public ExtrasPageIterator(PageRequest<ExtrasList<T>> request, Request.Origin origin, int limit, int start) {
		this.request = request;
		this.origin = origin;
		this.limit = limit;
		this.start = start;
	}

    /**
     *
     * @param request only setStart and setLimit are called
     */
    public ExtrasPageIterator(PageRequest<ExtrasList<T>> request, Request.Origin origin, int limit) {
        this(request, origin, limit, 0);
    }

	@Override
	public boolean hasNext() {
		return hasNext;
	}

	@Override
	public long getTotal() {
		return total;
	}

	@Override
	public String getStid() {
		// There is no stid for this iterator, so it is always null.
		return null;
	}

	@Override
	public String getExtras() {
		return extras;
	}

	@Override
	public synchronized List<T> next() {
		// Calling next after paging stopped throws rather than sending another request.
		if (!hasNext()){
			throw new IllegalStateException("Doesn't have next");
		}
        request.setStart(start);
        request.setLimit(limit);
        List<T> list;
        try {
            ExtrasList<T> extrasList = request.execute(origin);
            if (extrasList != null) {
                total = extrasList.getTotal();
                extras = extrasList.getExtras();
                list = extrasList.getData();
                if (CollectionUtils.isEmpty(list)) {
                    hasNext = false;
                } else {
                    // With limit 20 and start 0, a page of 20 moves start to 20 and keeps paging,
                    // while a page of 7 moves start to 27 and ends it.
                    start += list.size();
                    if (list.size() < limit) {
                        hasNext = false;
                    }
                }
            } else {
                list = null;
                hasNext = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
