/*
 * Methods report a download's start size, its progress and its final result.
 */
package com.sytetor.common;

public interface ProgressCallBack {
	public boolean startDown(int size);
	public boolean downOver(int result);
	public boolean doProgressAction(int size,int id);
}
