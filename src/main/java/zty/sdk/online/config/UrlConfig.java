/*
 * Builds every default endpoint once, when the class loads, from the mzsdk.server system property,
 * so setting the property afterwards changes nothing.
 */
package zty.sdk.online.config;

/**
 * 默认服务器地址，初始化结果中的地址优先。服务器由系统属性 mzsdk.server 指定，默认为本机。
 */
public class UrlConfig {

	/**
	 * Has no trailing slash, because each path below begins with one.
	 */
	public static final String SERVER = System.getProperty("mzsdk.server", "http://127.0.0.1:18906");

	public static final String INIT_URL = SERVER + "/sdk/init";

	public static final String ACTIVATE_URL = SERVER + "/sdk/activate";

	public static final String PAY_INFO_URL = SERVER + "/sdk/fee";

	public static final String ONLINE_REPORT_URL = SERVER + "/sdk/online";

	public static final String EXTRA_DATA_REPORT_URL = SERVER + "/sdk/extra";

	public static final String RESULT_REPORT_URL = SERVER + "/sdk/result";
}
