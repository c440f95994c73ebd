/*
 * Each instance builds a fixed, ordered array of five registry classes in a public, reassignable
 * field.
 */
package com.config.holder;

public class ClassListHolder {

	public Class[] clzz;

	public ClassListHolder() {
		clzz = new Class[]{
				ServiceRegistry.class,
				com.alvivan.ServiceRegistry.class,
				com.calderio.ServiceRegistry.class,
				com.welnofen.ServiceRegistry.class,
				com.zaltanix.ModuleRegistry.class,
		};
	}
}
