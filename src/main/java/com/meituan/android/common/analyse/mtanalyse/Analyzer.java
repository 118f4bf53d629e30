/*
 * Stores analytics events in a local SQLite table through a greenDAO session and uploads them in
 * batches. logEvent serializes the attributes to JSON, inserts the row, notifies EventListeners,
 * then asks the ReportStrategy list whether to upload. report() queries up to
 * MAX_REPORT_EVENT_AMOUNT stored rows and posts them from a background AsyncTask; a successful
 * upload deletes those rows and queries again if more matched. Every payload starts from a map
 * filled by the AnalyseInterceptor list. The mIsReporting flag keeps only one event upload in
 * flight.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import com.meituan.android.common.analyse.mtanalyse.bean.EventWrapper;
import com.meituan.android.common.analyse.mtanalyse.dao.DaoMaster;
import com.meituan.android.common.analyse.mtanalyse.dao.DaoSession;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportConditionProvider;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Analyzer {
	public interface AnalyzerFactory{
		Analyzer getAnalyzer(Context context);
	}
	private static final String DEBUG_URL = "http://192.168.2.228/data/collect.json";

    private static final String URL = "https://api.analytics.example/data/collect.json";

    /**
     * Serves both as the batch size for one upload and as the stored-row threshold used by
     * CountReportStrategy.
     */
    public static final int MAX_REPORT_EVENT_AMOUNT = 100;
    
    private static final String DB_NAME = "meituan_analyse.db";

    private DaoSession mDaoSession;

    private final HttpClient mHttpClient;

    private final JsonSerializer mJsonSerializer;

    private final List<AnalyseInterceptor> mInterceptors;

    private final List<ReportStrategy> mReportStrategies;

    private final Set<EventListener> mEventListeners;

    private ReportConditionProvider mReportConditionProvider;

    private final Set<StartQuitEventListener > mStartQuitEventListeners;

    /**
     * Timestamp in whole seconds of the last "start" event, sent as "st" with the matching "quit"
     * so a session length can be derived.
     */
    private int mStartTime;

    /**
     * True while an EventReportTask is in flight; report() returns early while it is set, and only
     * that task's onPostExecute clears it.
     */
    private boolean mIsReporting;

    private int mActivitiesAlive;
    
    /**
     * Selects the debug upload endpoint instead of the production one when ReportTask builds its
     * request.
     */
    private boolean mIsDebug;
    
    public Analyzer(Context context, JsonSerializer jsonSerializer, HttpClient httpClient) {
        // The database is opened on the calling thread, since getWritableDatabase may create the
        // file, so constructing an Analyzer can block.
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
        mInterceptors = new ArrayList<AnalyseInterceptor>();
        mReportStrategies = new ArrayList<ReportStrategy>();
        mEventListeners = new HashSet<EventListener>();
        mStartQuitEventListeners = new HashSet<StartQuitEventListener>();
        mJsonSerializer = jsonSerializer;
        mHttpClient = httpClient;

        // Defaults are added only after every collection exists; callers can append more later
        // through the add methods.
        addDefaultInterceptors(context);
        addDefaultReportStrategies(context);
    }
    
    public void setDebug(boolean isDebug){
    	this.mIsDebug = isDebug;
    }

    private void addDefaultInterceptors(Context context) {
        mInterceptors.add(new DeviceInfoInterceptor(context));
        mInterceptors.add(new AppInfoInterceptor(context));

    }

    protected void addDefaultReportStrategies(Context context) {
        // Order affects only cost: onEventLogged stops consulting strategies once one returns
        // true, so the cheap quit check runs before the database count.
        mReportStrategies.add(new QuitEventReportStrategy());
        mReportStrategies.add(new CountReportStrategy());
        mReportStrategies.add(new OrderEventReportStrategy());
    }

    public void addInterceptors(List<AnalyseInterceptor> interceptors) {
        mInterceptors.addAll(interceptors);
    }

    public void addReportStrategies(List<ReportStrategy> strategies) {
        mReportStrategies.addAll(strategies);
    }
    
    public void addReportStrategy(ReportStrategy strategy) {
        mReportStrategies.add(strategy);
    }

    /**
     * Listeners live in a HashSet, so registering the same instance twice keeps one entry and
     * notification order is unspecified; null is rejected.
     */
    public void registerEventListener(EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        mEventListeners.add(listener);
    }

    public void unRegisterEventListener(EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        mEventListeners.remove(listener);
    }

    public void registerStartQuitEventListener(StartQuitEventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        mStartQuitEventListeners.add(listener);
    }

    public void unregisterStartQuitEventListener(StartQuitEventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        mStartQuitEventListeners.remove(listener);
    }

    public void setReportConditionProvider(ReportConditionProvider reportConditionProvider) {
        mReportConditionProvider = reportConditionProvider;
    }

    /**
     * mActivitiesAlive counts activities started but not yet stopped. "start" is logged only when
     * that count goes from 0 to 1.
     */
    public void onStart(Activity a) {
        if (mActivitiesAlive == 0) {
        	Event event = logEvent("start", null);
            mStartTime = event.getTm();
            for (StartQuitEventListener listener : mStartQuitEventListeners) {
                listener.onStart(event, a);
            }
        }

        mActivitiesAlive++;
    }

    /**
     * Decrements the alive count; at zero a "quit" event carrying the session start time in "st"
     * is logged, which QuitEventReportStrategy turns into an upload.
     */
    public void onStop(Activity a) {
        mActivitiesAlive--;
        if(mActivitiesAlive == 0){
        	Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("st", mStartTime);
            Event event = logEvent("quit", attributes);
            for (StartQuitEventListener listener : mStartQuitEventListeners) {
                listener.onQuit(event, a);
            }
        }
    }

    private void onEventLogged(Event event) {
        for (EventListener eventListener : mEventListeners) {
            eventListener.onEventLogged(event);
        }
        boolean needReport = false;
        // The || short-circuit skips the remaining strategies once one asks for a report; with the
        // defaults, a "quit" event is accepted first and the row count is never queried.
        for (ReportStrategy strategy : mReportStrategies) {
            if ( needReport || strategy.needReport(event, mDaoSession.getEventDao())) {
                needReport = true;
            }
        }
        if (needReport) {
            report();
        }
    }

    public void reportInfo(Map<String, Object> info, String type) {
        new InfoReportTask(info, type).exe();
    }

    /**
     * Inserts before running the strategies, so the count check sees the new row: with 99 rows
     * stored, logging one more makes 100 and triggers an upload.
     */
    public Event logEvent(String nm, Map<String, Object> attributes) {
        Event event = createEvent(nm, attributes);
        mDaoSession.getEventDao().insert(event);
        onEventLogged(event);
        return event;
    }

    private Event createEvent(String nm, Map<String, Object> attributes) {
        Event event = new Event();
        event.setNm(nm);
        // Seconds since the epoch, truncated to int.
        event.setTm((int) (System.currentTimeMillis() / 1000));
        // Null attributes are stored as an empty value rather than as a JSON object.
        if (attributes == null) {
            event.setVal("");
        } else {
            event.setVal(mJsonSerializer.serialize(attributes));
        }
        return event;
    }

    private void report() {
        // Skipping while a batch is in flight avoids sending the same rows twice, since rows are
        // deleted only after a successful upload.
        if (mIsReporting) {
            return;
        }
        QueryBuilder<Event> builder = mDaoSession.getEventDao().queryBuilder();
        // Without a provider every stored event is eligible.
        if (mReportConditionProvider != null) {
            builder.where(mReportConditionProvider.firstWhereCondition(), mReportConditionProvider.moreWhereCondition());
        }
        // At most MAX_REPORT_EVENT_AMOUNT rows go in one upload; builder.count() is passed as the
        // total so onPostExecute can tell whether rows were left behind.
        List<Event> events = builder.limit(MAX_REPORT_EVENT_AMOUNT).list();
        // With no rows, nothing is sent and mIsReporting stays false.
        if (!events.isEmpty()) {
            mIsReporting = true;
            new EventReportTask(events, builder.count()).exe();
        }
    }

    /**
     * Posts a form holding a type and a JSON "content" field built by getContent(), and yields
     * true on success; subclasses choose the type and extend the content.
     */
    private class ReportTask extends AsyncTask<Void, Void, Boolean> {

        private final String type;

        private ReportTask(String type) {
            super();
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpPost request = new HttpPost(mIsDebug ? DEBUG_URL: URL);

            List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
            postParams.add(new BasicNameValuePair("type", type));
            // getContent is called on the background thread, so interceptors and subclass
            // overrides run there too.
            postParams.add(new BasicNameValuePair("content", mJsonSerializer.serialize(getContent())));

            HttpEntity responseEntity = null;
            boolean ret = false;

            // Any failure while encoding, sending or parsing leaves ret false, because the
            // exception is swallowed.
            try {
                final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
                request.setEntity(new GzipCompressingEntity(entity));
                HttpResponse response = mHttpClient.execute(request);
                if (response != null) {
                    responseEntity = response.getEntity();
                    // Success is read from a "status" field equal to 200 inside the JSON body, not
                    // from the HTTP status line; a missing field gives 0 and so false.
                    ret = new JSONObject(EntityUtils.toString(responseEntity)).optInt("status") == 200;
                }
            } catch (Exception e) {
            } finally {
                // Consuming the entity releases the underlying connection back to the client, even
                // when parsing failed.
                if (responseEntity != null) {
                    try {
                        responseEntity.consumeContent();
                    } catch (IOException ignore) {
                    }
                }
            }
            return ret;
        }

        /**
         * Builds a new map on each call; interceptors fill it in list order, so a later
         * interceptor can overwrite a key set by an earlier one.
         */
        protected Map<String, Object> getContent() {
            Map<String, Object> map = new HashMap<String, Object>();
            for (AnalyseInterceptor interceptor : mInterceptors) {
                interceptor.process(map);
            }

            return map;
        }

        public void exe(){
        	// Above API 10 the thread pool executor is named explicitly, because from Honeycomb on
        	// plain execute() runs tasks one at a time.
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
        		executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[]{});
        	} else{
        		execute();
        	}
        }

    }
    /**
     * Sends caller-supplied info under the caller's type; it has no onPostExecute, so it never
     * touches mIsReporting or the database.
     */
    private class InfoReportTask extends ReportTask {

        private final Map<String, Object> info;

        private InfoReportTask(Map<String, Object> info, String type) {
            super(type);
            this.info = info;
        }

		@Override
		protected Map<String, Object> getContent() {
			Map<String, Object> map = super.getContent();
			// Info is merged after the interceptors, so its keys override theirs; null info sends
			// interceptor data only.
			if (info != null){
				map.putAll(info);
			}
			return map;
		}
      
    }

    /**
     * Uploads one batch of stored events with type "stat", wrapped as EventWrapper objects under
     * the key "evs".
     */
    private class EventReportTask extends ReportTask {

        private final List<Event> events;
        private final long size;
        
        public EventReportTask(List<Event> events, long size) {
            super("stat");
            this.events = events;
            this.size = size;
        }

        @Override
        protected Map<String, Object> getContent() {
            Map<String, Object> map = super.getContent();
            List<EventWrapper> evs = new ArrayList<EventWrapper>();
            if (events != null) {
                for (Event event : events) {
                	evs.add(new EventWrapper(event));
                }
            }
            map.put("evs", evs);
            return map;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Cleared before the follow-up call below, so that report() does not return early.
            mIsReporting = false;
            // On failure the rows stay stored and go out with a later batch once a strategy fires
            // again.
            if (result) {
                mDaoSession.getEventDao().deleteInTx(events);
                // Example: 250 matching rows gives size 250; 100 are sent and deleted, 100 < 250
                // so report() runs again with a total of 150, then 50, and stops when a batch
                // holds all remaining rows.
                if (events.size() < size) {
                    report();
                }
            }
        }
    }
    
    // Gzips the wrapped entity when its content is larger than COMPRESS_SIZE.
    static class GzipCompressingEntity extends HttpEntityWrapper {

        /**
         * 10 KB. A content length of -1, meaning unknown, never exceeds it, so such entities are
         * sent uncompressed.
         */
        static final int COMPRESS_SIZE = 10 * 1024;

        private byte[] compressedBytes;
        
        public GzipCompressingEntity(final HttpEntity entity) throws IOException {
            super(entity);
            // The whole form is read and compressed here in the constructor, so length and
            // encoding are known before sending; a 20,000-byte form is compressed, while an
            // 8,000-byte form passes through unchanged.
            if (wrappedEntity.getContentLength() > COMPRESS_SIZE) {
            	final InputStream in = wrappedEntity.getContent();
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(baos);
                final byte[] temp = new byte[4096];
                int count;
                while (-1 != (count = in.read(temp))) {
                    gzip.write(temp, 0, count);
                }
                // Closing the gzip stream writes its trailer, so baos must be read only after this
                // call.
                gzip.close();
                compressedBytes = baos.toByteArray();
            }
        }

        @Override
        public Header getContentEncoding() {
            // The gzip Content-Encoding header is reported only when compression actually
            // happened.
            return compressedBytes == null ? super.getContentEncoding() : new BasicHeader(HTTP.CONTENT_ENCODING,
                    "gzip");
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            return compressedBytes == null ? super.getContent() : new ByteArrayInputStream(compressedBytes);
        }

        @Override
        public long getContentLength() {
            // Must match the bytes writeTo sends, since HttpClient uses this value for the
            // Content-Length header.
            return compressedBytes == null ? super.getContentLength() : compressedBytes.length;
        }

        @Override
        public void writeTo(final OutputStream outstream) throws IOException {
            if (compressedBytes == null) {
                super.writeTo(outstream);
            } else {
            	if (outstream == null) {
                    throw new IllegalArgumentException("Output stream may not be null");
                }
            	outstream.write(compressedBytes);
            	outstream.flush();
            }
        }

    }
    
}
