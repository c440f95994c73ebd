package app.settings;

import app.asset.crypto.ConfigStore;
import app.registry.InstanceRegistry;
import app.stat.SdkManager;

import android.content.Context;

/**
 * 설정 관리자 클래스
 *
 *
 */
public class SettingsManager extends InstanceRegistry {

	/**
	 * 자원 저장소 객체
	 */
	public ConfigStore configStore = null;

	/**
	 * 자원 관리자 객체를 생성한다
	 */
	public SettingsManager() {
		configStore = ConfigStore.getInstance(SdkManager.getInstance().getConfigSource());
	}

	/**
	 * 자원 관리자 객체를 반환한다
	 */
	public static SettingsManager getShared() {
		return (SettingsManager)getInstance(SettingsManager.class);
	}

	/**
	 * 주어진 이름에 대한 설정 항목이 사용 가능하게 설정되었는지 검사한다
	 */
	public boolean isEnabled(Context context, String name) {
		if(configStore == null) return false;
		return configStore.hasAsset(context, name);
	}

	/**
	 * 주어진 이름과 기본값에 대한 문자열을 구해서 반환한다
	 *
	 * @param name String
	 * @param defValue String
	 *
	 * @return String
	 */
	public String getConfigValue(String name, String defValue) {
		return (configStore == null) ? "" : configStore.findValue(name, defValue);
	}

	/**
	 * 주어진 이름에 대한 속성 값을 구한다
	 *
	 * @param name String
	 * @return String
	 */
	public String getValue(String name) {
		return (configStore == null) ? "" : configStore.mapValue(name);
	}

	/**
	 * 주어진 이름과 기본값 및 암호화 여부에 대한 문자열을 구해서 반환한다
	 *
	 * @param name String
	 * @param encrypted boolean
	 *
	 * @return String
	 */
	public String getTextValue(String name, boolean encrypted) {
		return (configStore == null) ? "" : configStore.resolveName(name, encrypted);
	}

}
