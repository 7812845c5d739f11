/*
 * An IOException whose message is always a fixed request to check the connection.
 */
package com.drametia.cucumber.pulseofthenation.api;

import java.io.IOException;

public class NoConnectivityException extends IOException {
  @Override
  public String getMessage() {
    return "Kindly check your internet connection.";
  }
}
