/*
 * Stand-in for the app's SaaS backend: draws the small pictures it serves (start picture, banner and logo
 * placeholders, the slider-captcha images) and encodes them as PNG (RGBA, no filter, zlib).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private Png() {
    }

    static byte[] encode(int w, int h, int[] argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 4];
            for (int y = 0; y < h; y++) {
                row[0] = 0;
                for (int x = 0; x < w; x++) {
                    int c = argb[y * w + x];
                    row[1 + x * 4] = (byte) (c >> 16);
                    row[2 + x * 4] = (byte) (c >> 8);
                    row[3 + x * 4] = (byte) c;
                    row[4 + x * 4] = (byte) (c >>> 24);
                }
                z.write(row);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 6)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A placeholder picture: a vertical gradient in a colour picked from the name, with a light band. */
    static byte[] placeholder(String name, int w, int h) {
        int hue = Math.abs(name.hashCode());
        int r = 60 + hue % 140, g = 60 + (hue / 140) % 140, b = 120 + (hue / 19600) % 120;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            double f = 0.7 + 0.3 * y / h;
            boolean band = y > h * 2 / 5 && y < h * 3 / 5;
            for (int x = 0; x < w; x++) {
                px[y * w + x] = band ? 0xFFF4F6FA : rgb((int) (r * f), (int) (g * f), (int) (b * f));
            }
        }
        return encode(w, h, px);
    }

    /** The slider background: a patterned picture with a darkened square hole of side piece at (hx, hy). */
    static byte[] captchaShade(int w, int h, int hx, int hy, int piece) {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pattern(x, y, w, h);
                if (x >= hx && x < hx + piece && y >= hy && y < hy + piece) {
                    boolean edge = x < hx + 2 || x >= hx + piece - 2 || y < hy + 2 || y >= hy + piece - 2;
                    c = edge ? 0xFFFFFFFF : rgb(((c >> 16) & 0xFF) / 3, ((c >> 8) & 0xFF) / 3, (c & 0xFF) / 3);
                }
                px[y * w + x] = c;
            }
        }
        return encode(w, h, px);
    }

    /** The piece cut out of the slider background at (hx, hy), with a white border. */
    static byte[] captchaPiece(int w, int h, int hx, int hy, int piece) {
        int[] px = new int[piece * piece];
        for (int y = 0; y < piece; y++) {
            for (int x = 0; x < piece; x++) {
                boolean edge = x < 2 || x >= piece - 2 || y < 2 || y >= piece - 2;
                px[y * piece + x] = edge ? 0xFFFFFFFF : pattern(hx + x, hy + y, w, h);
            }
        }
        return encode(piece, piece, px);
    }

    private static int pattern(int x, int y, int w, int h) {
        int r = 70 + 120 * x / w;
        int g = 110 + (int) (50 * Math.sin((x + y) / 9.0));
        int b = 200 - 100 * y / h;
        return rgb(r, g, b);
    }

    private static int rgb(int r, int g, int b) {
        return 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }
}
