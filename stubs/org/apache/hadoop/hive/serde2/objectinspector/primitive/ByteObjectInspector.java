/*
 * Stand-in for the engine's ByteObjectInspector, which takes the place of Hive's interface of that
 * name: Hive 2.3.9's own source (Apache License, below), with the engine's name getByte for get.
 */
/**
 * Licensed to the Apache Software Foundation (ASF) under one
 * or more contributor license agreements.  See the NOTICE file
 * distributed with this work for additional information
 * regarding copyright ownership.  The ASF licenses this file
 * to you under the Apache License, Version 2.0 (the
 * "License"); you may not use this file except in compliance
 * with the License.  You may obtain a copy of the License at
 *
 *     http://www.apache.org/licenses/LICENSE-2.0
 *
 * Unless required by applicable law or agreed to in writing, software
 * distributed under the License is distributed on an "AS IS" BASIS,
 * WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
 * See the License for the specific language governing permissions and
 * limitations under the License.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

/**
 * A ByteObjectInspector inspects an Object representing a Byte object.
 */
public interface ByteObjectInspector extends PrimitiveObjectInspector {

  /**
   * Get the byte data.
   */
  byte get(Object o);

  /** The engine's name for get. */
  default byte getByte(Object o) {
    return get(o);
  }
}
