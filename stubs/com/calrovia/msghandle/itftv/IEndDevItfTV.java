// Stand-in for the Calrovia gateway SDK (not to be had): a type-value message of an end device.
package com.calrovia.msghandle.itftv;

public interface IEndDevItfTV {
	public IEndDevItfTV fromBytes(byte[] tvMsg, int pos);

	public byte[] getBytes();

	public int getTotalLength();

	public byte getType();

	public void showTV();
}
