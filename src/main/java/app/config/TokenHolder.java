package app.config;

public final class TokenHolder {
  public boolean valid = false;

  public String value = "";

  /**
   * Constructing a holder always marks it valid, even for a null or empty value.
   */
  public TokenHolder(String value) {
    this.valid = true;
    this.value = value;
  }
}
