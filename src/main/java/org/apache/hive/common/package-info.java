/**
 * Attaches build metadata to the whole package through one package-level annotation: version
 * strings, source revision, branch, build user, date, source location and source checksum.
 */
@HiveVersionAnnotation(version = "0.12.0-vendor-6.1.0", shortVersion = "0.12.39", revision = "4f8639f52b8445d0cf3b516d6447236e664674a7", branch = "(detached from 4f8639f)", user = "jenkins", date = "Tue Dec 18 18:09:19 CST 2018", url = "git://ci-node.example/home/jenkins/workspace/checkin-deploy-hive-sdk-trunk-trigger/hive/src", srcChecksum = "597035c31508817bd46082f40e5f73ce")
package org.apache.hive.common;
