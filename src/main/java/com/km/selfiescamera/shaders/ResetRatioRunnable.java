/*
 * Runnable that, when run, sets the ratio of the shader activity's preview view to zero; it keeps
 * no other state.
 */
package com.km.selfiescamera.shaders;

class ResetRatioRunnable implements Runnable {
    final ShaderActivity shaderActivity;

    ResetRatioRunnable(ShaderActivity shaderActivity) {
        this.shaderActivity = shaderActivity;
    }

    @Override
    public void run() {
        shaderActivity.previewView.setRatio(0.0f);
    }
}
