/*
 * Interface extending ViewCollector with line, frame and event writes plus a closing finish step.
 */
package com.appsee;

/**
 * Receiver of serialized frame data.
 */
interface FrameSink extends ViewCollector
{
	void writeLine(String line);

	void writeFrame(ConfigState data) throws Exception;

	void writeEvent(WindowOwner event) throws Exception;

	void finish() throws Exception;
}
