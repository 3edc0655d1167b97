# Stand-in for the download helper at MAGNET_URL (download tasks of download-import, average-image tiles).
"""POST /helper/location  body {id, downloadList:[{url, destPath}]}: fetches every url (http(s) or file:) into
    destPath (creating its folders) and answers {code: 0|1, message, data: {id, files:[{url, destPath, size|error}]}}.
POST /                 body {videoPath, fpsScale, imagePath}: makes the tile image with ffmpeg
    (-vf fpsScale, one frame) at imagePath and answers {code, message, data: {imagePath, size}}.
GET /_requests lists every request received (newest last) with its outcome.
Usage: python3 server.py [PORT]   (default 18086, listens on 127.0.0.1)"""
import json
import os
import shutil
import subprocess
import sys
import threading
import urllib.request
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

LOCK = threading.Lock()
REQUESTS = []


def download(body):
    files = []
    for item in body.get('downloadList') or []:
        url, dest = item.get('url'), item.get('destPath')
        entry = {'url': url, 'destPath': dest}
        try:
            os.makedirs(os.path.dirname(dest) or '.', exist_ok=True)
            with urllib.request.urlopen(url, timeout=60) as src, open(dest, 'wb') as out:
                shutil.copyfileobj(src, out)
            entry['size'] = os.path.getsize(dest)
        except Exception as e:  # one failed file does not stop the others
            entry['error'] = str(e)
        files.append(entry)
    failed = any('error' in f for f in files)
    return {'code': 1 if failed else 0, 'message': 'failed' if failed else 'success',
            'data': {'id': body.get('id'), 'files': files}}


def average_image(body):
    video, scale, image = body.get('videoPath'), body.get('fpsScale'), body.get('imagePath')
    if not video or not scale or not image:
        return {'code': 1, 'message': 'videoPath, fpsScale and imagePath are required', 'data': None}
    os.makedirs(os.path.dirname(image) or '.', exist_ok=True)
    run = subprocess.run(['ffmpeg', '-y', '-loglevel', 'error', '-i', video, '-vf', scale, '-frames:v', '1', image],
                         capture_output=True, text=True)
    if run.returncode != 0 or not os.path.isfile(image):
        return {'code': 1, 'message': run.stderr.strip()[-500:], 'data': None}
    return {'code': 0, 'message': 'success', 'data': {'imagePath': image, 'size': os.path.getsize(image)}}


ROUTES = {'/helper/location': download, '/': average_image}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, data):
        payload = json.dumps(data, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_POST(self):
        path = urlparse(self.path).path.rstrip('/') or '/'
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            body = json.loads(raw.decode('utf-8')) if raw.strip() else {}
        except ValueError:
            body = None
        route = ROUTES.get(path)
        if route is None:
            result, code = {'code': 1, 'message': 'no such path: %s' % path, 'data': None}, 404
        elif not isinstance(body, dict):
            result, code = {'code': 1, 'message': 'body is not a JSON object', 'data': None}, 400
        else:
            result, code = route(body), 200
        with LOCK:
            REQUESTS.append({'path': path, 'body': body, 'result': result})
        self.send(code, result)

    def do_GET(self):
        if urlparse(self.path).path.rstrip('/') == '/_requests':
            with LOCK:
                self.send(200, REQUESTS)
        else:
            self.send(404, {'code': 1, 'message': 'no such path'})


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18086
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
