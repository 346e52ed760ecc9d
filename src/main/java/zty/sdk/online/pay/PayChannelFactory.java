/*
 * Creates payment channels by reflection from the class name the server sends, and caches one
 * instance per name.
 */
package zty.sdk.online.pay;

import java.util.HashMap;
import java.util.Map;

import zty.sdk.online.util.LogUtil;

/**
 * 计费通道：服务器下发的通道即通道类名，每个类名一个实例
 */
public class PayChannelFactory {

	private static Map<String, PayChannel> channels = new HashMap<String, PayChannel>();

	public static String getPayChannelKey(String channel) {
		// A null channel maps to the empty key, which Class.forName cannot load, so getChannel
		// returns null for it.
		return channel == null ? "" : channel.trim();
	}

	/**
	 * 找不到通道类或它不是PayChannel时返回null
	 */
	public static synchronized PayChannel getChannel(String key) {
		PayChannel channel = channels.get(key);
		if (channel == null) {
			try {
				// Needs a public no-argument constructor; failures are not cached, so every later
				// call tries to load the class again.
				channel = (PayChannel) Class.forName(key).newInstance();
				channels.put(key, channel);
			} catch (Exception e) {
				LogUtil.log("", "PayChannelFactory 没有计费通道：" + key + " " + e);
			}
		}
		return channel;
	}
}
