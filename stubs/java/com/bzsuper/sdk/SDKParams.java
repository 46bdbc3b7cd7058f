// Stand-in for the U8 host framework's SDKParams (com.bzsuper.sdk): the plug-in's settings, which
// the host fills from its configuration.
package com.bzsuper.sdk;

import java.util.Map;

public class SDKParams {

	private final Map<String, String> configs;

	public SDKParams(Map<String, String> configs) {
		this.configs = configs;
	}

	public String getString(String key) {
		return configs.get(key);
	}
}
