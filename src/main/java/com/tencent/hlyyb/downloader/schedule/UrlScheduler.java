/*
 * Keeps the candidate download addresses for one resource and chooses which one to try next. The
 * constructor creates a main source, and setOriginUrl can add an origin source; both take ids from
 * a shared counter. Extra hosts are kept in HostEntry objects keyed by a string, and most lookups
 * use the current network type from NetworkState as that key. requestSchedule posts the main URL
 * and file size to a scheduling service, passes the parsed answer to a DispatchCallback that holds
 * a latch, then waits on that latch. selectSource tries the host entry, then the pending queue,
 * then a rotation of source types, and falls back to mainSource.
 */
package com.tencent.hlyyb.downloader.schedule;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.hlyyb.common.http.client.HttpRequest;
import com.tencent.hlyyb.common.http.client.HttpResponse;
import com.tencent.hlyyb.common.net.NetworkState;
import com.tencent.hlyyb.common.service.ServiceManager;
import com.tencent.hlyyb.common.service.proto.request.RequestPacket;
import com.tencent.hlyyb.common.service.proto.request.model.ResScheduleInfo;
import com.tencent.hlyyb.common.util.CommonUtils;
import com.tencent.hlyyb.downloader.dispatch.DispatchEntry;
import com.tencent.hlyyb.downloader.dispatch.DispatchListener;
import com.tencent.hlyyb.downloader.dispatch.model.DispatchResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class UrlScheduler {
	/**
	 * 原始的URL
	 */
	public DownloadSource originSource;
	/**
	 * 主url
	 */
	public DownloadSource mainSource;
	/**
	 * Holds -1 until the constructor stores the caller's size; requestSchedule sends this value to
	 * the service.
	 */
	private long fileSize;
	/**
	 * Maps a key, usually the network type string, to its HostEntry. Plain reads go straight to
	 * the concurrent map, but creation goes through getOrCreateEntry.
	 */
	private Map hostEntries;
	/**
	 * Supplies sourceId values. The counter starts at 0, so the main source gets 0 and a later
	 * origin source gets the next number.
	 */
	AtomicInteger idCounter;
	/**
	 * -1 means no fetch time has been recorded; getLastFetchTime returns it as is.
	 */
	volatile long lastFetchTime;
	String remoteIp;
	String localIp;
	/**
	 * 是否已经调度过了
	 */
	volatile boolean hasDispatched;
	public int sourceId;

	/**
	 * 发起请求的时间,执行requestSchedule 时创建
	 */
	long requestStartTime;

	/**
	 * May be null, in which case copyDispatchList returns null. Otherwise the list itself is the
	 * lock for copying.
	 */
	List dispatchList;

	/**
	 * 分组后的Url的map，KEY是组的序号
	 */
	Map groupedSources;

	/**
	 * 排队的url
	 */
	private final List pendingQueue;

	/**
	 * fileSize is first reset to -1 and then overwritten with the argument further down.
	 */
	public UrlScheduler(String sourceUrl, long fileSize) {

		this.fileSize = -1L;
		hostEntries = new ConcurrentHashMap();
		idCounter = new AtomicInteger(0);
		lastFetchTime = -1L;
		remoteIp = "";
		localIp = "";
		hasDispatched = false;
		sourceId = 0;
		requestStartTime = -1L;
		pendingQueue = new ArrayList();

		mainSource = new DownloadSource(sourceUrl, SourceType.MAIN);
		// The main source always gets id 0 because the counter is new here.
		mainSource.sourceId = idCounter.getAndIncrement();
		this.fileSize = fileSize;

		// If the URL does not parse, the stack trace is printed and host stays null, so getHost2
		// returns null.
		try {
			host = (new URL(sourceUrl)).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the backup source after the given one in that host's list. An unknown or null source
	 * gives the first entry, and the last entry, an empty list or a missing key gives null.
	 * Example with [a, b, c]: b gives c, c gives null, x gives a.
	 */
	private DownloadSource nextSourceInHost(String hostKey, DownloadSource source) {
		HostEntry entry = (HostEntry) hostEntries.get(hostKey);
		if (entry != null)
			synchronized (entry) {
				if (entry.backupSources != null && entry.backupSources.size() > 0) {
					int i = entry.backupSources.indexOf(source);
					if (i == -1) {
						return (DownloadSource) entry.backupSources.get(0);
					}
					if (i == entry.backupSources.size() - 1) {
						return null;
					} else {
						return (DownloadSource) entry.backupSources.get(i + 1);
					}

				} else {
					return null;
				}

			}


		return null;
	}

	/**
	 * Steps through the pending queue with the same rules as nextSourceInHost, under the queue's
	 * lock. Example with [a, b]: a gives b, b gives null, and an unqueued source gives a.
	 */
	private DownloadSource nextPendingSource(DownloadSource source) {
		synchronized (pendingQueue) {
			if (pendingQueue.size() > 0) {
				int i = pendingQueue.indexOf(source);
				if (i == -1) {
					return (DownloadSource) pendingQueue.get(0);
				}
				if (i == pendingQueue.size() - 1) {
					return null;
				} else {
					return (DownloadSource) pendingQueue.get(i + 1);//排队
				}
			} else {
				return null;
			}
		}
	}


	/**
	 * 获取对应的地址，不存在时创建
	 */
	private HostEntry getOrCreateEntry(String hostKey) {
		// An empty key returns null, so every caller null-checks the result.
		if (TextUtils.isEmpty(hostKey)) return null;
		// The lookup and the put share one lock, so two threads asking for the same new key end up
		// with one entry.
		synchronized (hostEntries) {
			HostEntry entry = (HostEntry) hostEntries.get(hostKey);
			if (entry == null) {
				entry = new HostEntry(this, hostKey);
				hostEntries.put(hostKey, entry);
			}
			return entry;
		}


	}

	public final long getLastFetchTime() {
		return lastFetchTime;
	}

	public final DownloadSource getSourceByType(int type) {
		// The entry for the current network type is created if missing, so this returns null only
		// when the type string is empty. Even with an entry, the chosen field itself may still be
		// null.
		HostEntry entry = getOrCreateEntry(NetworkState.getNetType());//根据网络类型从hostEntries里取一个地址
		if (entry != null) {
			if (type == SourceType.MAIN || type == SourceType.BACKUP) {
				return entry.preferredSource;//HostEntry#preferredSource
			} else {
				return entry.fallbackSource;//HostEntry#fallbackSource
			}
		} else {
			return null;
		}
	}


	/**
	 * 选择下一个url/选择替补
	 *
	 * @param host          hostEntries的key
	 * @param reverseOrder  倒序
	 * @param ignorePrimary 是否忽略主
	 * @param allowPending  允许从排队中选择
	 * @param allowHostRank 允许在Ｉｐ中择优
	 */
	public final DownloadSource selectSource(String host, DownloadSource source, boolean reverseOrder, boolean ignorePrimary, boolean allowPending, boolean allowHostRank) {

		// Candidates are tried in a fixed order and the first non-null one wins: host backups (if
		// allowHostRank), the pending queue (if allowPending), then the entry's nextSource for
		// primary-type sources unless ignorePrimary, then the type rotation below.
		DownloadSource next = null;

		if (allowHostRank) {//允许择优
			next = nextSourceInHost(host, source);//从HostEntry的　List<DownloadSource> backupSources 得到的source
		}

		if (next != null) {
			return next;
		}

		if (allowPending) {
			next = nextPendingSource(source);
		}

		if (next != null) {
			return next;
		}

		int type = 0;
		if (source != null) {
			type = source.type;
			if (!ignorePrimary && DownloadSource.isPrimaryType(type)) {
				HostEntry entry = (HostEntry) hostEntries.get(host);
				if (entry != null) {
					next = entry.nextSource(source);
					if (next != null) {
						return next;
					}
				}
			}
		}


		SourceType.reset();
		// Caps the rotation at ten steps, so the loop ends even when no type yields a source. The
		// method then returns mainSource.
		int retry = 10;
		for (; next == null && retry > 0; retry--) {
			type = DownloadSource.nextType(type, reverseOrder);
			if (DownloadSource.isHostType(type)) {
				HostEntry entry = (HostEntry) hostEntries.get(host);
				if (entry != null) {
					next = entry.getSourceByType(type);
				}
				continue;
			}
			// originSource is null until setOriginUrl succeeds, so ORIGIN can give null and the
			// loop moves on to the next type.
			if (type == SourceType.ORIGIN) {
				next = originSource;
			} else {
				next = mainSource;
			}
		}

		if (next != null) {
			return next;
		}

		return mainSource;
	}


	/**
	 * 选择不需要排除的url
	 *
	 * @param excludeList  需要排除的source
	 * @param preferSecondGroup 是否优先选择第二组的source
	 */
	public final synchronized DownloadSource pickSourceExcluding(List excludeList, boolean preferSecondGroup) {
		// With preferSecondGroup, the first GROUP_SECOND source not in excludeList wins even if it
		// is marked failed. Otherwise it returns the first source that is neither excluded nor
		// failed, or null. excludeList must be non-null whenever an entry exists.
		HostEntry entry = (HostEntry) hostEntries.get(NetworkState.getNetType());
		if (entry != null) {
			List sources = entry.getSources();
			if (preferSecondGroup) {
				DownloadSource source;
				for (Iterator iterator = sources.iterator(); iterator.hasNext(); ) {
					source = (DownloadSource) iterator.next();
					if (source.type == SourceType.GROUP_SECOND && !excludeList.contains(source)) {
						return source;
					}
				}

			}
			for (Iterator iterator = sources.iterator(); iterator.hasNext(); ) {
				DownloadSource source = (DownloadSource) iterator.next();
				if (!excludeList.contains(source) && !source.failed) {
					return source;
				}
			}

		}
		return null;
	}

	public final void addPendingSource(DownloadSource source) {
		synchronized (pendingQueue) {//排队
			// The flag is set under the same lock as the add, so a queued source is never seen
			// without it.
			source.queued = true;//表示排到队了
			pendingQueue.add(source);//将ds 添加到这个集合中，排到队了
		}
	}

	public final void setOriginUrl(String originUrl) {
		// An empty URL is ignored, which leaves originSource as it was.
		if (TextUtils.isEmpty(originUrl)) {
			return;
		}
		originSource = new DownloadSource(originUrl, SourceType.ORIGIN);//原始的url
		originSource.sourceId = idCounter.getAndIncrement();
	}

	public final void addHostValue(String hostKey, String host) {
		if (TextUtils.isEmpty(hostKey) || TextUtils.isEmpty(host)) {
			return;
		}
		HostEntry hostEntry = getOrCreateEntry(hostKey);
		if (hostEntry != null) {
			hostEntry.addValue(host);
		}
	}


	public final void addHostValueWithPriority(String hostKey, String host, int priority) {
		if (TextUtils.isEmpty(hostKey) || TextUtils.isEmpty(host)) {
			return;
		}
		HostEntry hostEntry = getOrCreateEntry(hostKey);

		if (hostEntry != null) {
			hostEntry.addValueWithPriority(host, priority);
		}
	}

	/**
	 * Returns true when the current network type has no entry yet, or when the chosen failure flag
	 * is still clear. Returns false for an empty type. Example: isWifi true and failedPrimary
	 * false gives true. After markHostFailed(true) on this network, it gives false.
	 */
	public final boolean isNeedRefresh(boolean isWifi) {
		NetworkState.refresh();
		String netType = NetworkState.getNetType();
		if (!TextUtils.isEmpty(netType)) {
			HostEntry hostEntry = (HostEntry) hostEntries.get(netType);
			if (hostEntry == null || (isWifi ? !hostEntry.failedPrimary : !hostEntry.failedBackup)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final String getRemoteIp() {
		return remoteIp;
	}

	public final void requestSchedule(final int scheduleType) {

		// Only the first call records the start time; later calls keep it.
		if (requestStartTime == -1L) {
			requestStartTime = SystemClock.elapsedRealtime();
		}
		// requestSchedule always passes true, so only failedPrimary can suppress the request.
		if (!isNeedRefresh(true)) {
			return;
		}
		CountDownLatch countDownLatch = new CountDownLatch(1);
		DispatchListener dispatchListener = new DispatchCallback(this, countDownLatch);//实现监听类，在onResult 将结果回调

		boolean firstRequest = !hasDispatched;
		String resUrl = mainSource.url;

		long fileSize = this.fileSize;//文件大小
		long start = SystemClock.elapsedRealtime();

		/**
		 * 封装调度请求信息
		 */
		RequestPacket packet = new RequestPacket();
		ResScheduleInfo scheduleInfo = new ResScheduleInfo();
		scheduleInfo.url = resUrl;
		scheduleInfo.fileSize = fileSize;
		scheduleInfo.firstRequest = (firstRequest ? 1 : 0);
		packet.params.put("resScheduleInfo", scheduleInfo.toJson());

		HttpRequest httpReq = HttpRequest.create("",
				false, null, packet.encode(), scheduleType, CommonUtils.getRequestConfig(), true, ServiceManager.getInstance().getSettings());
		httpReq.setTag("res_sche");
		HttpResponse httpRsp = httpReq.execute();//通过httpClient请求

		// A non-200 status or a nonzero error code both go to onFailure without reading the body.
		if (httpRsp.httpCode != 200 || httpRsp.errorCode != 0) {
			dispatchListener.onFailure();
		} else {
			byte[] body = httpRsp.body;
			if (!CommonUtils.isEmpty(body)) {
				try {
					String jsonBody = new String(body);
					JSONObject json = new JSONObject(jsonBody);//解析返回的JSON串
					// optJSONObject gives null when "ResDispatch" is absent; the URL sent is
					// passed along with it.
					DispatchResult result = new DispatchResult(
							json.optJSONObject("ResDispatch"),//调度的结果 json
							resUrl//原始url
					);
					if (result.valid) {
						dispatchListener.onResult(
								result.ip,
								result.port,
								result.timeout,
								result.ttl,
								result.priority,
								result.extra);
					} else {
						dispatchListener.onFailure();
					}
				} catch (Throwable throwable) {
					dispatchListener.onFailure();
					throwable.printStackTrace();
				}
			} else {
				dispatchListener.onFailure();
			}
		}
		// The measured time is taken after the listener call, so it includes the callback's own
		// work.
		httpReq.costTime = SystemClock.elapsedRealtime() - start;
		httpReq.report(false);
		ServiceManager.getInstance().notifyEvent(2);

		try {
			// The await result is ignored, so a 20 s timeout simply returns with nothing to tell
			// the caller.
			countDownLatch.await(20000L, TimeUnit.MILLISECONDS);//二十秒超时
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	public final void setHostValue(String hostKey, String host) {
		if (TextUtils.isEmpty(hostKey) || TextUtils.isEmpty(host)) {
			return;
		}
		HostEntry entry = getOrCreateEntry(hostKey);
		if (entry != null) {
			entry.setValue(host);
		}

	}

	public final void markHostFailed(boolean isPrimary) {
		NetworkState.refresh();
		String netType = NetworkState.getNetType();
		if (!TextUtils.isEmpty(netType)) {
			// The entry is created if missing so the flag is kept. Nothing happens when the
			// network type is empty.
			HostEntry entry = getOrCreateEntry(netType);
			if (entry != null) {
				if (isPrimary)
					entry.failedPrimary = true;
				else
					entry.failedBackup = true;
				return;
			}
		}
	}

	public final String getLocalIp() {
		return localIp;
	}

	/**
	 * 获取分组后的url
	 */
	public final Map getGroupedSources(int type) {
		if (groupedSources == null || groupedSources.size() <= 0) {
			return null;
		}
		// GROUP_FIRST reads key 0 and GROUP_SECOND reads key 1; any other type, or an empty map,
		// gives null.
		if (type == SourceType.GROUP_FIRST) {
			return (Map) groupedSources.get(Integer.valueOf(0));//取第一组
		}
		if (type == SourceType.GROUP_SECOND) {
			return (Map) groupedSources.get(Integer.valueOf(1));
		}
		return null;
	}

	public final List copyDispatchList() {
		if (dispatchList == null) {
			return null;
		}

		synchronized (dispatchList) {
			List list = new ArrayList();
			Iterator iterator = dispatchList.iterator();
			while (iterator.hasNext()) {
				DispatchEntry entry = (DispatchEntry) iterator.next();
				// Each copy carries only the valid flag and the URL of the original entry.
				list.add(new DispatchEntry(entry.valid, entry.url));
			}

			return list;
		}
	}

	/**
	 * 主url的host
	 */
	private String host;

	public final String getHost2() {
		return host;
	}

	public final int getPendingCount() {
		synchronized (pendingQueue) {
			return pendingQueue.size();
		}
	}

	/**
	 * 获取地址个数
	 *
	 * @return 没有对应的entry时为1
	 */
	public final int getSourceCount() {
		// Gives 1 when the current network type has no entry, otherwise the size of that entry's
		// source list.
		HostEntry entry = (HostEntry) hostEntries.get(NetworkState.getNetType());
		if (entry != null) {
			return entry.getSources().size();
		} else {
			return 1;
		}
	}

	public final boolean hasSources() {
		HostEntry entry = (HostEntry) hostEntries.get(NetworkState.getNetType());//根据网络类型，分组信息
		if (entry == null) {
			return false;
		} else {
			// True when either the main list or the backup list of the current network's entry is
			// non-empty.
			return (entry.sources != null && entry.sources.size() > 0) ||
					(entry.backupSources != null && entry.backupSources.size() > 0);
		}
	}

	/**
	 * Builds "0,<main>;1,<origin>;" and then one "<entry>;" per host entry. Each object is written
	 * with its own toString, and entries follow the map's iteration order.
	 */
	public final String describeSources() {
		StringBuilder sb = new StringBuilder();
		if (mainSource != null) {
			sb.append("0,");
			sb.append(mainSource);
			sb.append(';');
		}
		if (originSource != null) {
			sb.append("1,");
			sb.append(originSource);
			sb.append(';');
		}

		String netType;
		for (Iterator it = hostEntries.keySet().iterator(); it
				.hasNext(); ) {
			netType = (String) it.next();
			HostEntry entry = (HostEntry) hostEntries.get(netType);
			if (entry != null) {
				sb.append(entry);
				sb.append(';');
			}
		}

		return sb.toString();
	}
}
