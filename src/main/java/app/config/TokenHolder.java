package app.config;

public final class TokenHolder {
  public boolean valid = false;

  public String value = "";

  /**
   * The same as valid and value, under the names MyApplication reads.
   */
  public boolean mEnabled = false;
  public String mToken = "";

  /**
   * Constructing a holder always marks it valid, even for a null or empty value.
   */
  public TokenHolder(String value) {
    this.valid = true;
    this.value = value;
    this.mEnabled = this.valid;
    this.mToken = value;
  }
}
