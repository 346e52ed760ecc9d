/*
 * Holds process-wide SDK state: one shared instance carrying the latest InitResult, and a static
 * RoleInfo whose fields default to empty strings.
 */
package zty.sdk.online.config;

import zty.sdk.online.model.response.InitResult;

/**
 * 保存初始化结果和游戏角色信息
 */
public class SdkManager {

	private static SdkManager instance = new SdkManager();

	private static RoleInfo roleInfo = new RoleInfo();

	/** 初始化成功前为空的InitResult */
	private volatile InitResult initResult = new InitResult();

	public static SdkManager getInstance() {
		return instance;
	}

	public static RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public InitResult getInitResult() {
		return initResult;
	}

	public void setInitResult(InitResult initResult) {
		this.initResult = initResult;
	}

	/**
	 * All four fields start as empty strings rather than null.
	 */
	public static class RoleInfo {
		public String roleId = "";
		public String roleName = "";
		public String serverId = "";
		public String serverName = "";
	}
}
