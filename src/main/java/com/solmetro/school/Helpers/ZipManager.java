package com.solmetro.school.Helpers;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a target folder. A failure is logged and unzip returns false, so
 * callers can tell a partial extraction from a complete one.
 */
public class ZipManager {
        // call to unzip zipped library; false when an entry or the archive could not be extracted
        public boolean unzip(String _zipFile, String _targetLocation){
            //create target location folder if not exist
            dirChecker(_targetLocation);
            // The path is built by plain concatenation, so _targetLocation should end with a
            // separator. For example, "/data/book/" gives "/data/book/media".
            dirChecker(_targetLocation+"media");

            try (FileInputStream fin = new FileInputStream(_zipFile);
                 ZipInputStream zin = new ZipInputStream(fin))
            {
                ZipEntry ze = null;

                while (null != (ze = zin.getNextEntry()))
                {

                    //create dir if required while unzipping
                    if (ze.isDirectory())
                    {
                        dirChecker(_targetLocation+"/"+ze.getName());
                    }
                    else
                    {
                        try {
                            // skip entries that would land outside the target folder
                            File outFile = new File(_targetLocation + ze.getName());
                            // Resolving canonical paths drops entries such as "../x" that would
                            // land outside the target folder. The appended separator keeps a
                            // sibling folder such as "/data/book2" from matching the "/data/book"
                            // prefix.
                            if (!outFile.getCanonicalPath().startsWith(new File(_targetLocation).getCanonicalPath() + File.separator)) {
                                continue;
                            }
                            FileOutputStream fout = new FileOutputStream(_targetLocation + ze.getName());
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout, 4096);

                            try {
                                // Copies one byte at a time. read() returns -1 at the end of the
                                // current entry, not the whole archive.
                                for (int c = zin.read(); c != -1; c = zin.read()) {
                                    bufferedOutputStream.write(c);
                                }
                                bufferedOutputStream.flush();
                                bufferedOutputStream.close();
                                fout.close();
                            } catch (Exception e) {
                                Log.i("TEST-ZIP", e.getMessage());
                                // the entry's file is closed and the failure passed on
                                fout.close();
                                throw e;
                            }
                        }
                        catch (Exception e){
                            Log.i("TEST-ZIP", e.getMessage());
                            throw e;
                        }

                    }
                }
                Log.i("TEST-ZIP", "UNZIIPED");
                return true;
            }
            catch (Exception e)
            {
                System.out.println(e);
                Log.i("TEST-ZIP", e.getMessage());
                return false;
            }

        }

        /**
         * mkdirs creates any missing parent folders too. Its result is not checked.
         */
        private void dirChecker(String dir)
        {
            Log.i("TEST-ZIP", dir);
            File f = new File(dir);

            if(!f.isDirectory())
            {
                f.mkdirs();
            }
        }
    }
