/*
 * A Parceler-annotated value holding a group's name, link, member count and tags; the constructor
 * trims the three strings, so none of them may be null.
 */
package com.soldebex.main;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class FbGroup {
  String name;
  String fbUrl;
  String membersCount;
  ArrayList<String> tags;

  public FbGroup(String name, String fbUrl, String membersCount, ArrayList<String> tags) {
    this.name = name.trim();
    this.fbUrl = fbUrl.trim();
    this.membersCount = membersCount.trim();
    this.tags = tags;
  }
}
