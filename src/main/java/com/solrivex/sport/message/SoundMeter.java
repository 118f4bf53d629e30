/*
 * Contract for a voice recorder: set the type, name and folder, then call start, and end with stop
 * or cancel.
 */
package com.solrivex.sport.message;

public interface SoundMeter{
	public enum SoundType {AMR,ACC};

	public void setType(SoundType type);
	public void setName(String name);
	public void start();
	public void stop();
	public void setRecordPath(String path);
	public void cancel();
	public long getTime();
	public String getName();
	public void setSoundStrengthListener(SoundMeterImpl.SoundStrengthListener soundStrengthListener);
}
