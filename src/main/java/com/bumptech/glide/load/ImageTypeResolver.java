/*
 * Asks a list of header parsers, in order, for an image's orientation or type and returns the
 * first answer that is not unknown (-1 for orientation, UNKNOWN for type). The stream methods wrap
 * a stream that cannot mark in a RecyclableBufferedInputStream backed by the array pool, mark it,
 * and reset it after each parser so the next parser starts at the same byte. The ByteBuffer method
 * rewinds the buffer instead. A null stream or buffer returns the unknown value without calling
 * any parser.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageTypeResolver {
  public static int getOrientation(@NonNull ArrayPool byteArrayPool,
                                   @Nullable InputStream inputStream,
                                   @NonNull List<ImageHeaderParser> list) throws IOException {
    if (inputStream == null) return -1;
    if (!inputStream.markSupported()) {
      inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
    }
    // Mark the stream so every parser can read it again from the start
    inputStream.mark(1024 * 5 * 1024);

    int orientation = -1;
    int size = list.size();

    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = list.get(i);
      try {
        orientation = parser.getOrientation(inputStream, byteArrayPool);
      } finally {
        // Resetting in finally returns the stream to the mark even when a parser throws. The mark
        // limit is 1024*5*1024 = 5,242,880 bytes; a parser that reads further may make reset fail.
        inputStream.reset();
      }

      // An empty parser list skips the loop, so -1 is returned.
      if (orientation != -1) {
        break;
      }
    }

    return orientation;
  }

  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull ArrayPool byteArrayPool,
                                                    @Nullable InputStream inputStream,
                                                    @NonNull List<ImageHeaderParser> list) throws IOException {
    if (inputStream == null) return ImageHeaderParser.ImageType.UNKNOWN;
    if (!inputStream.markSupported()) {
      inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
    }
    inputStream.mark(1024 * 5 * 1024);

    int size = list.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = list.get(i);
      ImageHeaderParser.ImageType type;
      try {
        type = parser.getType(inputStream);
      } finally {
        inputStream.reset();
      }
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                                    @Nullable ByteBuffer byteBuffer)
          throws IOException {
    if (byteBuffer == null) return ImageHeaderParser.ImageType.UNKNOWN;

    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        // Rewinding in finally also runs before the early return, so the buffer goes back to the
        // caller rewound too.
        ByteBufferUtil.rewind(byteBuffer);
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
