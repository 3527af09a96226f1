/* Stand-in for the network-discovery IP helper (library not served here): converts between
   IPv4 dotted quads and unsigned 32-bit values held in a long. */
package io.evercam.network.discovery;

public class IpTranslator {

    /** Dotted quad for the low 32 bits of {@code ip}, high byte first: 0x7F000001L → "127.0.0.1". */
    public static String getIpFromLongUnsigned(long ip) {
        return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "."
                + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /** Unsigned 32-bit value of a dotted quad; throws IllegalArgumentException if it is not one. */
    public static long getUnsignedLongFromIp(String ip) {
        if (ip == null) {
            throw new IllegalArgumentException("IP address is null");
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address: " + ip);
        }
        long value = 0;
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                throw new IllegalArgumentException("Not an IPv4 address: " + ip);
            }
            int octet = 0;
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (c < '0' || c > '9') {
                    throw new IllegalArgumentException("Not an IPv4 address: " + ip);
                }
                octet = octet * 10 + (c - '0');
            }
            if (octet > 255) {
                throw new IllegalArgumentException("Not an IPv4 address: " + ip);
            }
            value = (value << 8) | octet;
        }
        return value;
    }
}
