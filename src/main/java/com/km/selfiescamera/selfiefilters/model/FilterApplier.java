/*
 * Callback taking a GPUImageFilter; FilterBar hands it to every click listener.
 */
package com.km.selfiescamera.selfiefilters.model;

import com.km.gpuimage.GPUImageFilter;

public interface FilterApplier {
	public void apply(final GPUImageFilter filter);
}
