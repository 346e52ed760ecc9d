/*
 * Holds the parsed activation reply: a return code and message, two switch lists, and two text
 * fields. Switches are added through addSwitch with the target list passed in, so the caller picks
 * the CP list or the platform list by passing getCpSwitches() or getPlatformSwitches().
 */
package zty.sdk.online.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活接口返回：CP开关、平台开关和确认信息
 */
public class ActivateResponse {

	private int retCode;

	private String retMsg;

	/**
	 * Both lists start empty and are never replaced, so the getters never return null and callers
	 * may add to them directly.
	 */
	private List<SwitchInfo> cpSwitches = new ArrayList<SwitchInfo>();

	private List<SwitchInfo> platformSwitches = new ArrayList<SwitchInfo>();

	private String customNum;

	private String description;

	/**
	 * Appends to whichever list is passed, which need not belong to this object; a duplicate
	 * nameId is appended again, not merged.
	 */
	public void addSwitch(List<SwitchInfo> switches, String nameId, String descriptionId) {
		switches.add(new SwitchInfo(nameId, descriptionId));
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public List<SwitchInfo> getCpSwitches() {
		return cpSwitches;
	}

	public List<SwitchInfo> getPlatformSwitches() {
		return platformSwitches;
	}

	public String getCustomNum() {
		return customNum;
	}

	public void setCustomNum(String customNum) {
		this.customNum = customNum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public static class SwitchInfo {
		public final String nameId;
		public final String descriptionId;

		public SwitchInfo(String nameId, String descriptionId) {
			this.nameId = nameId;
			this.descriptionId = descriptionId;
		}

		@Override
		public String toString() {
			return nameId + ":" + descriptionId;
		}
	}
}
