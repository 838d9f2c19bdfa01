// Stand-in for the display options of the image loading library com.f.a.b
// (Universal-Image-Loader-like), built by `new c_2.a()`: b(int) image for an empty uri, c(int)
// image on failure, a(int) image while loading, a(boolean) memory cache, b(boolean) disk cache
// (this stand-in has none), a() builds.
package com.f.a.b;

public final class c_2 {
    final int emptyImage, failImage, loadingImage;
    final boolean cacheInMemory;

    private c_2(a builder) {
        emptyImage = builder.emptyImage;
        failImage = builder.failImage;
        loadingImage = builder.loadingImage;
        cacheInMemory = builder.cacheInMemory;
    }

    public static final class a {
        private int emptyImage, failImage, loadingImage;
        private boolean cacheInMemory;

        public a b(int resourceId) {
            emptyImage = resourceId;
            return this;
        }

        public a c(int resourceId) {
            failImage = resourceId;
            return this;
        }

        public a a(int resourceId) {
            loadingImage = resourceId;
            return this;
        }

        public a a(boolean memory) {
            cacheInMemory = memory;
            return this;
        }

        public a b(boolean disk) {
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
