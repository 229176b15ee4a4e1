package server;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Used by data backed stores
 */
class DataFileLoader extends FileLoader
{
   final ResourceFile owner;

   DataFileLoader(ResourceFile owner, File file)
   {
      super(file);
      this.owner = owner;
   }

   /**
    * The stream contents are read entirely by the owner's read.
    */
   @Override
   protected void readContent(DataInputStream in) throws IOException
   {
      owner.read(in);
   }
}
