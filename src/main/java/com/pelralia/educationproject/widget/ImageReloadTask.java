/*
 * Runs the delayed reload by calling loadImageWithReload with reload false, so this second load
 * queues no further reload.
 */
package com.pelralia.educationproject.widget;

/**
 * 重新加载图片
 */
class ImageReloadTask implements Runnable {

    final ImageReloadListener listener;

    ImageReloadTask(ImageReloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImageLoader.loadImageWithReload(listener.context, listener.view, listener.url, false);
    }
}
