/*
 * Stand-in for the RIDC library (the post-method type): a multipart/form-data POST of the
 * parameters and of file parts named by their binder key.
 */
package oracle.stellent.ridc.common.http;

import oracle.stellent.ridc.model.TransferFile;

public interface RIDCHttpPostMethod extends RIDCHttpMethod
{
  void addFile(String name, TransferFile file);
}
