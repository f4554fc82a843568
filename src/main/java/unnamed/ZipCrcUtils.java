/*
 * Checksums a zip file's central directory. computeFileCrc opens the file read-only, and
 * readCentralDirectory scans backward for the end-of-central-directory record and returns the
 * directory's size and offset. computeEntryCrc then runs CRC32 over exactly that byte range, and
 * the file is closed even when no record is found.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

public final class ZipCrcUtils {
   public static long computeEntryCrc(RandomAccessFile file, ZipCrcUtils.CentralDirectoryLocation location) throws IOException {
      CRC32 crc = new CRC32();
      long remaining = location.size;
      file.seek(location.offset);
      // Reads at most 16384 bytes per call. If the size is 0, the first read asks for 0 bytes,
      // gets 0, and the loop breaks, returning 0.
      int toRead = (int)Math.min(16384L, remaining);
      byte[] buffer = new byte[16384];
      for (int read = file.read(buffer, 0, toRead); read != -1; read = file.read(buffer, 0, (int)Math.min(16384L, remaining))) {
         crc.update(buffer, 0, read);
         remaining -= (long)read;
         if (remaining == 0L) {
            break;
         }
      }

      return crc.getValue();
   }

   public static ZipCrcUtils.CentralDirectoryLocation readCentralDirectory(RandomAccessFile file) throws IOException, ZipException {
      // 22 is the record length without a comment, so a 100-byte file is probed first at 78, then
      // one byte earlier each pass.
      long position = file.length() - 22L;
      long lowerBound = 0L;
      if (position < 0L) {
         throw new ZipException("File too short to be a zip file: " + file.length());
      }

      long searchLimit = position - 65536L;
      if (searchLimit >= 0L) {
         lowerBound = searchLimit;
      }

      // End Of Central Directory signature, stored little-endian
      int signature = Integer.reverseBytes(101010256);

      do {
         file.seek(position);
         if (file.readInt() == signature) {
            file.skipBytes(2);
            file.skipBytes(2);
            file.skipBytes(2);
            file.skipBytes(2);
            ZipCrcUtils.CentralDirectoryLocation location = new ZipCrcUtils.CentralDirectoryLocation();
            // readInt is big-endian, so reverseBytes restores the little-endian field, and the
            // mask keeps values above 2^31 positive.
            location.size = (long)Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
            location.offset = (long)Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
            return location;
         }

         --position;
      } while (position >= lowerBound);

      throw new ZipException("End Of Central Directory signature not found");
   }

   public static long computeFileCrc(File zipFile) throws IOException {
      RandomAccessFile file = new RandomAccessFile(zipFile, "r");

      long crc;
      try {
         crc = computeEntryCrc(file, readCentralDirectory(file));
      } finally {
         file.close();
      }

      return crc;
   }

   public static class CentralDirectoryLocation {
      public long size;
      public long offset;
   }
}
