package com.galvinor.game.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GPU: a GL10 that takes every call and draws nothing. glGenTextures
 * hands out new texture names; every other call answers zero, false or null.
 */
public class Gpu implements InvocationHandler {
	private int lastName = 0;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(Gpu.class.getClassLoader(), new Class<?>[] {GL10.class}, new Gpu());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = ++lastName;
			}
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		return null;
	}
}
