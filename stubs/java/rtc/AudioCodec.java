// Stand-in for the conference client SDK's audio codec names. Part of the conference client replacement.
package rtc;

public enum AudioCodec {
  PCMU("PCMU"), PCMA("PCMA"), OPUS("opus"), G722("G722"), ISAC("ISAC"), ILBC("ILBC"), AAC("AAC"),
  AC3("AC3"), ASAO("ASAO"), INVALID("");

  public final String name;

  AudioCodec(String name) {
    this.name = name;
  }
}
