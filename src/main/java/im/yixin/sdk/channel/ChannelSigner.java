/*
 * Offers a blank-string check and builds a byte key by passing an eight-character slice of a
 * composed string to DigestEncoder and returning the encoder's output as bytes.
 */
package im.yixin.sdk.channel;

import digest.DigestEncoder;

public class ChannelSigner
{
  public static final boolean isEmpty(String value) {
    return (value == null) || (value.trim().length() < 1);
  }

  // Encodes characters 1..8 of (prefix + 10000 + suffix) and returns the result as bytes.
  public static final byte[] buildSignKey(String prefix, String suffix)
  {
    StringBuffer buffer = new StringBuffer();
    if (prefix != null) buffer.append(prefix);
    buffer.append(10000L).append(suffix).append("");

    // substring(1, 9) needs at least nine characters: with prefix null and suffix "ab" the text
    // "10000ab" has seven, so this throws StringIndexOutOfBoundsException.
    String encoded = DigestEncoder.encode(buffer.toString().substring(1, 9).getBytes());
    return encoded.getBytes();
  }
}
